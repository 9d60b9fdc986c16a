/*
 * Contract for checking a user name and password; true means the pair is accepted.
 */
package com.garnonia.pafa.app.lwc.service.remoting.access.servlet;

/**
 * 用户验证功能接口。
 */
public interface UserVerify {
    boolean verify(String username, String password);
}
