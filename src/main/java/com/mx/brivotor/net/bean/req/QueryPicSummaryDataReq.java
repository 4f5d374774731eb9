package com.mx.brivotor.net.bean.req;

/**
 * 类描述：查询全部云端照片的摘要
 */
public class QueryPicSummaryDataReq extends BaseRequest {
}
