package com.huawei.hms.network.embedded;

/**
 * Stand-in for a class of Huawei's network kit (not served on Maven Central). The app only names
 * it as a type in transport.ResponseBuilder, so it has no members.
 */
public class t7_2 {
}
