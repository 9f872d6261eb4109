/*
 * Groups the data holders for diamond income and withdrawal. They cover a balance summary, a
 * temporary bill string and the withdrawal account wrapped in AccountInfo. They also cover paged
 * earnings and withdrawal-record lists, and the fields for adding an account. RecordStatus and
 * RecordType give names to the int codes documented on IncomeRecord's status and cashType fields.
 * None of the nested classes contains logic beyond getters and setters.
 */
package com.raldelor.jiuban.api.bean;

import java.util.List;

public class Income {

    //钻石收益信息
    public static class IncomeInfo {
        /**
         * Stored as float, so a value such as 12.5 keeps its fraction; a float holds only about
         * seven significant digits.
         */
        private float incomeBalance;//正式钻石
        private float allIncome;//累计收益钻石
        private float dayIncome;//今日收益钻石
        private float canCash;//可提现钻石
        /**
         * An int, unlike the float amounts beside it. It reads as 0 when absent.
         */
        private int broker;

        public int getBroker() {
            return broker;
        }

        public void setBroker(int broker) {
            this.broker = broker;
        }

        public void setCanCash(float canCash) {
            this.canCash = canCash;
        }

        public void setDayIncome(float dayIncome) {
            this.dayIncome = dayIncome;
        }

        public void setAllIncome(float allIncome) {
            this.allIncome = allIncome;
        }

        public void setIncomeBalance(float incomeBalance) {
            this.incomeBalance = incomeBalance;
        }

        public float getCanCash() {
            return canCash;
        }

        public float getDayIncome() {
            return dayIncome;
        }

        public float getAllIncome() {
            return allIncome;
        }

        public float getIncomeBalance() {
            return incomeBalance;
        }
    }

    //提现账号id
    public static class TempTicket {
        /**
         * Held as a single String; this class neither splits nor parses it.
         */
        private String tmpBill;//用于支付宝提现的数组，每次需要查询

        public String getTmpBill() {
            return tmpBill;
        }

        public void setTmpBill(String tmpBill) {
            this.tmpBill = tmpBill;
        }

    }

    //提现账号信息
    public static class AccountInfo {

        /**
         * Null when the data carries no account, so an AccountInfo object alone does not show that
         * an account exists.
         */
        private CashAccountEntity cashAccount;

        public CashAccountEntity getCashAccount() {
            return cashAccount;
        }

        public void setCashAccount(CashAccountEntity cashAccount) {
            this.cashAccount = cashAccount;
        }
    }

    public static class CashAccountEntity {
        private int id;
        /**
         * A plain int; no constants in this file name its values, unlike IncomeRecord's status.
         */
        private int status;
        private int userid;
        private String mobile;
        /**
         * aliAccount and aliName are stored exactly as given, with no format checks.
         */
        private String aliAccount;
        private String aliName;
        private String identification;

        public void setId(int id) {
            this.id = id;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setAliAccount(String aliAccount) {
            this.aliAccount = aliAccount;
        }

        public void setAliName(String aliName) {
            this.aliName = aliName;
        }

        public void setIdentification(String identification) {
            this.identification = identification;
        }

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public int getUserid() {
            return userid;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAliAccount() {
            return aliAccount;
        }

        public String getAliName() {
            return aliName;
        }

        public String getIdentification() {
            return identification;
        }
    }

    //门票收益列表结果
    public static class EarningsrecordResult {

        /**
         * Stored as returned; nothing here advances it to the next page.
         */
        private int pageid;
        /**
         * Null unless set, so callers check it before iterating.
         */
        private List<Earningsrecord> profits;

        public int getPageid() {
            return pageid;
        }

        public void setPageid(int pageid) {
            this.pageid = pageid;
        }

        public List<Earningsrecord> getProfits() {
            return profits;
        }

        public void setProfits(List<Earningsrecord> profits) {
            this.profits = profits;
        }
    }

    //门票收益列表Item
    public static class Earningsrecord {

        /**
         * Kept as a String in whatever format it arrives; no date parsing happens here.
         */
        private String date;           //门票收益日期
        /**
         * An int, while the per-source amounts below are doubles. Nothing here adds those amounts
         * up or checks them against this total.
         */
        private int totalRevenue;           //门票总收益
        private double gift;               //礼物门票收益
        private double room;               //自身房间收益
        private double broker;            //经纪人收益
        /**
         * family and brokerSecond are further double amounts; like the others, they read as 0.0
         * when absent.
         */
        private double family;
        private double brokerSecond;

        public double getBrokerSecond() {
            return brokerSecond;
        }

        public void setBrokerSecond(double brokerSecond) {
            this.brokerSecond = brokerSecond;
        }

        public int getTotalRevenue() {
            return totalRevenue;
        }

        public void setTotalRevenue(int totalRevenue) {
            this.totalRevenue = totalRevenue;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public double getGift() {
            return gift;
        }

        public void setGift(double gift) {
            this.gift = gift;
        }

        public double getFamily() {
            return family;
        }

        public void setFamily(double family) {
            this.family = family;
        }

        public double getRoom() {
            return room;
        }

        public void setRoom(double room) {
            this.room = room;
        }

        public double getBroker() {
            return broker;
        }

        public void setBroker(double broker) {
            this.broker = broker;
        }
    }


    //添加提现账号信息类
    public static class WithdrawInfo {
        private String aliAccount;
        private String aliName;
        /**
         * A float like IncomeInfo's canCash; it is not checked against that balance here.
         */
        private float canAmount;


        public void setAliAccount(String aliAccount) {
            this.aliAccount = aliAccount;
        }

        public void setAliName(String aliName) {
            this.aliName = aliName;
        }

        public void setCanAmount(float canAmount) {
            this.canAmount = canAmount;
        }

        public String getAliAccount() {
            return aliAccount;
        }

        public String getAliName() {
            return aliName;
        }

        public float getCanAmount() {
            return canAmount;
        }


    }

    public static class IncomeRecordResult {
        /**
         * Initialized to 0, which is also the int default, so a missing value reads as 0 either
         * way.
         */
        private int more = 0;
        /**
         * A String cursor here, while FollowLiveList keeps start as an int.
         */
        private String start;
        /**
         * Null unless set; an empty page may arrive either as null or as an empty list.
         */
        private List<IncomeRecord> list;//收益列表

        public List<IncomeRecord> getList() {
            return list;
        }

        public void setList(List<IncomeRecord> list) {
            this.list = list;
        }

        public int getMore() {
            return more;
        }

        public void setMore(int more) {
            this.more = more;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }
    }

    public static class IncomeRecord {
        private int id;
        /**
         * A double, so fractional amounts are kept.
         */
        private double cashcount;//提现数量
        private int cashType;//提现类型:1->支付宝 2->钻石
        /**
         * A long timestamp; its unit is not stated in this class, so check it before formatting.
         */
        private long cashTime;//提现时间
        private int userid;//提现用户id
        /**
         * Compare this value against RecordStatus, and cashType against RecordType, rather than
         * against bare numbers.
         */
        private int status;//提现状态:0:申请中 1:成功 2:失败

        public void setId(int id) {
            this.id = id;
        }

        public void setCashcount(double cashcount) {
            this.cashcount = cashcount;
        }

        public void setCashType(int cashType) {
            this.cashType = cashType;
        }

        public void setCashTime(long cashTime) {
            this.cashTime = cashTime;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getId() {
            return id;
        }

        public double getCashcount() {
            return cashcount;
        }

        public int getCashType() {
            return cashType;
        }

        public long getCashTime() {
            return cashTime;
        }

        public int getUserid() {
            return userid;
        }

        public int getStatus() {
            return status;
        }
    }

    //提现记录的状态枚举
    public interface RecordStatus {
        /*
        APPLYING->0->申请中
        SUCCESS->1->提现成功
        FAILED->2->提现失败
        */
        int APPLYING = 0;
        /**
         * Interface fields are implicitly public static final, so these act as named int constants
         * that share RecordStatus as a namespace.
         */
        int SUCCESS = 1;
        int FAILED = 2;
    }

    //提现记录的类型枚举
    public interface RecordType {
        /*
        CASH->1->支付宝
        DIAMOND->2->提现到钻石
        */
        int CASH = 1;
        /**
         * Same pattern as RecordStatus; IncomeRecord.getCashType() is compared against CASH and
         * DIAMOND.
         */
        int DIAMOND = 2;
    }

}
