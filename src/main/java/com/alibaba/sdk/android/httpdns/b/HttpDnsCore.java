/*
 * Static front for one shared store and helper: init must run before any other call, since it
 * creates the store and sets the helper. save, delete and getAll go to the store, while update and
 * getCurrent go to the helper.
 */
package com.alibaba.sdk.android.httpdns.b;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class HttpDnsCore {
  private static h helper;
  private static f store;
  private static boolean enabled = false;

  /**
   * Copies into a fresh list each call; while disabled the store is not read at all.
   */
  public static List<e> getAll() {
    ArrayList list = new ArrayList();
    if (!enabled) {
      return list;
    } else {
      list.addAll(store.a());
      return list;
    }
  }

  public static void update(Context context) {
    if (context != null) {
      helper.b_4(context);
    }
  }

  public static void init(Context context, h newHelper) {
    store = new a_2(context);
    helper = newHelper;
    // A null helper is replaced by a new default one.
    if (helper == null) {
      helper = new h();
    }
  }

  public static void save(e entry) {
    if (entry != null) {
      store.a(entry);
    }
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static void delete(e entry) {
    if (entry != null) {
      store.b(entry);
    }
  }

  public static void setEnabled(boolean value) {
    enabled = value;
  }

  public static String getCurrent() {
    return helper.g();
  }

  public static void init(Context context) {
    init(context, null);
  }
}
