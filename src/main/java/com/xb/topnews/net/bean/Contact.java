package com.xb.topnews.net.bean;

import lombok.Data;

/**
 * A phone contact the user can invite by SMS: name and phone number.
 */
@Data
public class Contact {
    private String name;
    /**
     * Spaces and dashes already removed when read by ContactsPresenter.
     */
    private String phone;
}
