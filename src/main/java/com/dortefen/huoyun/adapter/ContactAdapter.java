package com.dortefen.huoyun.adapter;

import android.content.Context;

import com.dortefen.huoyun.bean.AddressBean;
import com.dortefen.huoyun.model.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * The destinations of an order of the older pages, each with its contact, as the route list shows them.
 */
public class ContactAdapter extends RouteContactAdapter {

    public ContactAdapter(Context context, List<Contact> contacts) {
        super(context, contacts == null ? new ArrayList<AddressBean>() : new ArrayList<AddressBean>(contacts));
    }
}
