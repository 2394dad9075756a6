/*
 * Checks the price, query-encoding, image-URL and date helpers by feeding each a fixed input and
 * asserting the exact value it must return. Each test covers one helper family. The date test
 * builds its "now" input through iso, so that one label depends on the clock when the test runs.
 */
package com.nordator.miaoke.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The rules of the price, URL and date helpers that the screens show their values through. */
@RunWith(RobolectricTestRunner.class)
public class CommonsRulesTest {

  /**
   * Renders a Date in the pattern the date helpers take as input, with a literal Z appended, so a
   * label for the current moment can be asserted.
   */
  private static String iso(Date date) {
    return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CHINA).format(date);
  }

  /**
   * 1999 fen gives "19.99". formatMoney(19.999) gives "19.99", so a third decimal is cut off
   * rather than rounded up. formatYuanPrefix(5) reads 5 as fen, giving 0.05 yuan.
   */
  @Test
  public void pricesAreCutToTwoDecimalsFromFen() {
    assertEquals("19.99", PriceFormatter.formatFenAsYuan(1999));
    assertEquals("5.00", PriceFormatter.formatMoney(5));
    assertEquals("19.99", PriceFormatter.formatMoney(19.999));
    assertEquals("￥0.05", PriceFormatter.formatYuanPrefix(5));
    assertEquals("12.00元", PriceFormatter.formatYuanSuffix(1200));
    assertEquals(0.3, PriceFormatter.divide2(0.9, 3), 0);
  }

  @Test
  public void aQuotientThatNeverEndsIsRounded() {
    // Dividing 1 by 3 must give exactly the double nearest to one third, with no cut to two
    // decimals.
    assertEquals(1.0 / 3, PriceFormatter.divide2(1, 3), 0);
  }

  @Test
  public void queryValuesAreEncodedOnce() {
    // A raw non-ASCII value is percent-encoded as its UTF-8 bytes. A value already holding %20 is
    // left as it stands and is not encoded a second time.
    assertEquals("s?name=%E6%A0%91&page=1", UrlEncodeUtils.encodeQueryParams("s?name=树&page=1"));
    assertEquals("s?q=a%20b", UrlEncodeUtils.encodeQueryParams("s?q=a%20b"));
  }

  @Test
  public void imageUrlsGetOneSizeSuffix() {
    // A URL without a slash has no file name and gives null. toThumbnailUrl swaps the -320 size
    // for -640 and the extension for webp. A null URL gives an empty string.
    assertEquals("b.png", CommonUtils.getFileNameFromUrl("a/b.png"));
    assertNull(CommonUtils.getFileNameFromUrl("b.png"));
    assertEquals("http://h/img-640.webp", CommonUtils.toThumbnailUrl("http://h/img-320.jpg"));
    assertEquals("http://h/img-320.png", CommonUtils.insertSuffix("http://h/img-640.png", "-320"));
    assertEquals("", CommonUtils.insertSuffix(null, "-320"));
  }

  @Test
  public void relativeLabelsFollowTheDistanceFromNow() {
    // An empty string and the current moment both read as the just-now label. A time long past
    // falls back to its plain date.
    assertEquals("刚刚", DateUtils.getRelativeTimeLabel(""));
    assertEquals("刚刚", DateUtils.getRelativeTimeLabel(iso(new Date())));
    assertEquals("2015-03-14", DateUtils.getRelativeTimeLabel("2015-03-14T12:00:00Z"));
    assertEquals(" 2015-03-14 12:00", DateUtils.getCommentTimeLabel(null, "2015-03-14T12:00:00Z", 300));
    // A comment less than mins seconds after the one before it gets no label.
    assertNull(DateUtils.getCommentTimeLabel("2015-03-14T12:00:00Z", "2015-03-14T12:04:00Z", 300));
    assertEquals(" 2015-03-14 12:05",
        DateUtils.getCommentTimeLabel("2015-03-14T12:00:00Z", "2015-03-14T12:05:00Z", 300));
    // 90,061,000 ms is 86,400 s plus 3,600 s plus 60 s plus 1 s, so one day, one hour and one
    // minute, with the last second dropped. Unparsable text gives 0.
    assertEquals("1天1时1分", DateUtils.formatDuration(90_061_000L));
    assertEquals(0, DateUtils.parseIsoToMillis("not a date"));
  }
}
