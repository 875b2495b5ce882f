package uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel;

import e.c.c_2;

public final class MyBooksViewModelKey implements g.a.a {
  public static String provide() {
    // The key comes from the class name string, so it must match MyBooksViewModel's real package
    // and name.
    return c_2.c(MyBooksViewModelNames.className());
  }
}
