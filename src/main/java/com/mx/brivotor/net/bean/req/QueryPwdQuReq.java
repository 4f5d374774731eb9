/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.mx.brivotor.net.bean.req;

public class QueryPwdQuReq {
}
