/*
 * Stand-in for Tencent YSDK's UserRelationRet (vendor SDK, not on any registry): a relation
 * query result; the channel only logs it.
 */
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
