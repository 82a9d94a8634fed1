/*
 * Holds process-wide static state for the level-reading screens and two pure helpers for
 * presenting a book. getDotColorResId maps a category label to a dot drawable, and
 * getStringArrayList turns one book's metadata into display lines with a colored label prefix.
 */
package com.ixleria.donutlive.library.level_reading;

import com.blankj.utilcode.util.ObjectUtils;
import com.ixleria.donutlive.R;

import java.util.ArrayList;

public class LevelReadingUtils {
  /**
   * Static fields have one copy for the whole process and are shared by every caller, so any
   * screen that writes them affects every screen that reads them.
   */
  public static OneLevelBooksBean.DataBean.BooksBean booksBean;
  public static String bookId;
  public static String readBookId;
  public static boolean isFromProduct;
  public static int zongTian, leiJiYueDu, lianxuTian, score;

  /**
   * Initialized to empty strings rather than null, so a read before assignment yields "".
   */
  public static String shareText = "";
  public static String shareUrl = "";


  /**
   * Any label not among the six cases keeps the initial renwen drawable. type must be non-null,
   * because a switch on a String throws NullPointerException for null.
   */
  public static int getDotColorResId(String type) {
    int dotColorResId = R.drawable.dot_color_renwen;
    switch (type) {
      case "生活":
        dotColorResId = R.drawable.dot_color_shenghuo;
        break;
      case "人文":
        dotColorResId = R.drawable.dot_color_renwen;
        break;
      case "小说":
        dotColorResId = R.drawable.dot_color_xiaoshuo;
        break;
      case "神奇数学":
        dotColorResId = R.drawable.dot_color_shuxue;
        break;
      case "自然世界":
        dotColorResId = R.drawable.dot_color_ziran;
        break;
      case "科学探索":
        dotColorResId = R.drawable.dot_color_kexue;
        break;
      default:
    }
    return dotColorResId;
  }

  /**
   * Returns lines in a fixed order: preference, lexile, page, word count, key words, key
   * sentences, phonics. A null item yields an empty list. Text fields are skipped when empty and
   * counts when zero, so a book with only a lexile gives one line.
   */
  public static ArrayList<String> getStringArrayList(OneLevelBooksBean.DataBean.BooksBean item) {
    ArrayList<String> mStringArrayList = new ArrayList<>();
    if (item == null) {
      return mStringArrayList;
    }
    if (!ObjectUtils.isEmpty(item.getPreference())) {
      mStringArrayList.add("<font color='#4c49d5'>Preference ：</font>" + item.getPreference());
    }
    if (!ObjectUtils.isEmpty(item.getLexile())) {
      mStringArrayList.add("<font color='#4c49d5'>Lexile ：</font>" + item.getLexile());
    }
    if (item.getPageCount() != 0) {
      mStringArrayList.add("<font color='#4c49d5'>Page ：</font>" + item.getPageCount());
    }
    if (item.getWordCount() != 0) {
      mStringArrayList.add("<font color='#4c49d5'>Word count ：</font>" + item.getWordCount());
    }
    // getKeyWords(), getKeySentences() and getPhonics() are called without a null check, so each
    // must return a list, possibly empty.
    if (item.getKeyWords().size() != 0) {
      StringBuilder stringBuilder = new StringBuilder();
      for (int i = 0; i < item.getKeyWords().size(); i++) {
        stringBuilder.append(item.getKeyWords().get(i) + "，");
      }
      // Drops the trailing separator appended after the last element: ["cat","dog"] becomes
      // "cat，dog，" and then "cat，dog". The size check above guarantees at least one character
      // exists to remove.
      stringBuilder.deleteCharAt(stringBuilder.length() - 1);

      mStringArrayList.add("<font color='#4c49d5'> Key words ：</font>" + stringBuilder.toString());
    }
    if (item.getKeySentences().size() != 0) {
      StringBuilder stringBuilder = new StringBuilder();
      for (int i = 0; i < item.getKeySentences().size(); i++) {
        stringBuilder.append(item.getKeySentences().get(i) + "，");
      }
      stringBuilder.deleteCharAt(stringBuilder.length() - 1);

      mStringArrayList.add("<font color='#4c49d5'>Key sentences ："
          + "</font>" + stringBuilder.toString());
    }
    if (item.getPhonics().size() != 0) {
      StringBuilder stringBuilder = new StringBuilder();
      for (int i = 0; i < item.getPhonics().size(); i++) {
        // Phonics are joined with "/" instead of the full-width comma, so ["a","e"] becomes "a/e".
        stringBuilder.append(item.getPhonics().get(i) + "/");
      }
      stringBuilder.deleteCharAt(stringBuilder.length() - 1);

      mStringArrayList.add("<font color='#4c49d5'>Phonics ：</font>" + stringBuilder.toString());
    }
    return mStringArrayList;
  }
}
