/*
 * Serializable day record that serves as both a calendar cell and a server ticket date. The
 * calendar side holds group and child indices, the shown day texts, holiday flags, select and
 * check flags, the date as year, month, day and day of week, and a Calendar. The server side holds
 * the id, price, inventory, target_date, start_time and end_time. Besides getters and setters,
 * only getFomartTag derives a value, building its key from year, month and day.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

/**
 * One day: a calendar cell (indices, shown texts, holiday marks, selection) and, from the
 * server, the ticket date of a sku with its price and inventory.
 */
public class DateBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A boxed Integer, so it stays null until set, while price and inventory read 0.
     */
    private Integer id;
    private int price;
    private int inventory;
    /**
     * Kept as strings; nothing here parses them or compares them with year, month and day.
     */
    private String target_date;
    private String start_time;
    private String end_time;
    /**
     * Indices of the cell in the calendar, stored as given.
     */
    private int groupIndex;
    private int childIndex;
    /**
     * Plain flags that default to false; nothing in this class sets them from other fields.
     */
    private boolean canSelect;
    private String shownDay;
    private String nongliDay;
    private String specialDayTag;
    private int year;
    private int month;
    private int day;
    private int dayOfWeek;
    private boolean govHoliday;
    private boolean govHolidayWork;
    /**
     * The setter keeps the Calendar reference itself, and Calendar is mutable, so later changes
     * made through that reference show here too.
     */
    private Calendar saverCalendar;
    private boolean check;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public String getTarget_date() {
        return target_date;
    }

    public void setTarget_date(String target_date) {
        this.target_date = target_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getChildIndex() {
        return childIndex;
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public String getShownDay() {
        return shownDay;
    }

    public void setShownDay(String shownDay) {
        this.shownDay = shownDay;
    }

    public String getNongliDay() {
        return nongliDay;
    }

    public void setNongliDay(String nongliDay) {
        this.nongliDay = nongliDay;
    }

    public String getSpecialDayTag() {
        return specialDayTag;
    }

    public void setSpecialDayTag(String specialDayTag) {
        this.specialDayTag = specialDayTag;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public boolean isGovHoliday() {
        return govHoliday;
    }

    public void setGovHoliday(boolean govHoliday) {
        this.govHoliday = govHoliday;
    }

    public boolean isGovHolidayWork() {
        return govHolidayWork;
    }

    public void setGovHolidayWork(boolean govHolidayWork) {
        this.govHolidayWork = govHolidayWork;
    }

    public Calendar getSaverCalendar() {
        return saverCalendar;
    }

    public void setSaverCalendar(Calendar saverCalendar) {
        this.saverCalendar = saverCalendar;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * The yyyy-MM-dd key of this cell (month is 1-based, as set by the calendar builders).
     */
    public String getFomartTag() {
        // %04d pads the year to four digits and %02d pads month and day to two, so month 3 and day
        // 5 become 03 and 05. Locale.US keeps the digits ASCII whatever the device locale.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
