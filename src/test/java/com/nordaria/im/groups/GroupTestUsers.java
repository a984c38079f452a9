package com.nordaria.im.groups;

import com.belsaren.library.utils.CommonUtils;
import com.nordaria.im.AppTestSupport;

import java.util.concurrent.atomic.AtomicInteger;

/** Other users of the group tests: registered on the API stand-in only; their hx id is MD5(phone). */
final class GroupTestUsers {

    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 100000));

    private GroupTestUsers() {
    }

    /** A phone number no test has used yet. */
    static String phone() {
        return "139" + String.format("%08d", NEXT.incrementAndGet());
    }

    /** Registers a user with this nick and returns its hx id. */
    static String add(String nick) {
        String phone = phone();
        AppTestSupport.server().addUser("86", phone, CommonUtils.getMd5Value("secret1"), nick);
        return CommonUtils.getMd5Value(phone);
    }
}
