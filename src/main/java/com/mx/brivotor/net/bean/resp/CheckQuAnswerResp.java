package com.mx.brivotor.net.bean.resp;

/**
 * 类描述：验证问题答案响应
 */
public class CheckQuAnswerResp extends BaseRespon {
}
