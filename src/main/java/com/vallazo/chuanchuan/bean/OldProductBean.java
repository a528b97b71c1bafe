/*
 * A product record that can be filled by Gson from JSON and saved as a row in the xUtils table
 * oldproducttab. Each persisted field carries two annotations: @SerializedName picks the JSON key
 * it is read from and @Column picks the database column it is stored in. Apart from sId, both
 * names are the same as the field name. All methods are plain getters and setters. None validates,
 * converts or derives a value, so whatever the JSON or a caller supplies is kept as it is.
 */
package com.vallazo.chuanchuan.bean;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * The table name binds this class to its own table. Rows written through xUtils land in
 * oldproducttab, separate from any other product bean's table.
 */
@Table(name = "oldproducttab")
public class OldProductBean extends DataPacket {

    private int id;
    /**
     * The server's identifier. It is read from JSON key "Id" but stored in column "sId", and it is
     * the one field whose column and JSON names differ. Because id and sId are separate fields, a
     * local row number and the server's number can differ for the same product.
     */
    @Column(column = "sId")
    @SerializedName("Id")
    private int sId;
    /**
     * A numeric status kept apart from StatusName. Setting one never updates the other, so a
     * caller that changes one must set the other to keep them consistent.
     */
    @Column(column = "Status")
    @SerializedName("Status")
    private int Status;
    @Column(column = "IsDelete")
    @SerializedName("IsDelete")
    private int IsDelete;
    @Column(column = "CfStartMembers")
    @SerializedName("CfStartMembers")
    private int CfStartMembers;
    @Column(column = "CfStandardMembers")
    @SerializedName("CfStandardMembers")
    private int CfStandardMembers;
    @Column(column = "CfDays")
    @SerializedName("CfDays")
    private int CfDays;
    @Column(column = "CfNumber")
    @SerializedName("CfNumber")
    private int CfNumber;
    @Column(column = "StatusName")
    @SerializedName("StatusName")
    private String StatusName;
    /**
     * MinAge and MaxAge are separate ints. No code checks that MinAge is at most MaxAge, or links
     * them to the AgeRange text below.
     */
    @Column(column = "MinAge")
    @SerializedName("MinAge")
    private int MinAge;
    @Column(column = "MaxAge")
    @SerializedName("MaxAge")
    private int MaxAge;
    @Column(column = "CtType")
    @SerializedName("CtType")
    private int CtType;
    @Column(column = "ViewTimes")
    @SerializedName("ViewTimes")
    private int ViewTimes;
    @Column(column = "PraiseTimes")
    @SerializedName("PraiseTimes")
    private int PraiseTimes;
    @Column(column = "DesignerId")
    @SerializedName("DesignerId")
    private int DesignerId;
    @Column(column = "GroupFee")
    @SerializedName("GroupFee")
    private int GroupFee;
    @Column(column = "MaxVoucher")
    @SerializedName("MaxVoucher")
    private int MaxVoucher;
    /**
     * Like the age bounds, MinHeight and MaxHeight are independent ints with no ordering check,
     * and are not tied to HeightRange.
     */
    @Column(column = "MinHeight")
    @SerializedName("MinHeight")
    private int MinHeight;
    @Column(column = "MaxHeight")
    @SerializedName("MaxHeight")
    private int MaxHeight;
    /**
     * Dates and times in this bean are all held as String, copied exactly as the JSON sends them.
     * Nothing here parses them, so comparing or sorting them needs parsing elsewhere.
     */
    @Column(column = "OnShelfTime")
    @SerializedName("OnShelfTime")
    private String OnShelfTime;
    @Column(column = "OffShelfTime")
    @SerializedName("OffShelfTime")
    private String OffShelfTime;
    @Column(column = "PublishTime")
    @SerializedName("PublishTime")
    private String PublishTime;
    @Column(column = "StatusDate")
    @SerializedName("StatusDate")
    private String StatusDate;
    @Column(column = "CreatorDate")
    @SerializedName("CreatorDate")
    private String CreatorDate;
    @Column(column = "UpdateDate")
    @SerializedName("UpdateDate")
    private String UpdateDate;
    @Column(column = "GroupNo")
    @SerializedName("GroupNo")
    private String GroupNo;
    @Column(column = "CreatorUsername")
    @SerializedName("CreatorUsername")
    private String CreatorUsername;
    @Column(column = "UpdateUsername")
    @SerializedName("UpdateUsername")
    private String UpdateUsername;
    @Column(column = "Inspiration")
    @SerializedName("Inspiration")
    private String Inspiration;
    @Column(column = "GroupName")
    @SerializedName("GroupName")
    private String GroupName;
    @Column(column = "MainImg")
    @SerializedName("MainImg")
    private String MainImg;
    @Column(column = "PkValue")
    @SerializedName("PkValue")
    private int PkValue;

    /**
     * Text that exists alongside the int MinAge and MaxAge fields. For example, a JSON object with
     * MinAge 3, MaxAge 6 and no AgeRange key leaves this field null. It is not built from those
     * numbers.
     */
    @Column(column = "AgeRange")
    @SerializedName("AgeRange")
    private String AgeRange;
    /**
     * Same arrangement as AgeRange: a stored string that is never computed from MinHeight and
     * MaxHeight.
     */
    @Column(column = "HeightRange")
    @SerializedName("HeightRange")
    private String HeightRange;

    @Column(column = "Url")
    @SerializedName("Url")
    private String Url;

    public String getAgeRange() {
        return AgeRange;
    }

    public void setAgeRange(String ageRange) {
        AgeRange = ageRange;
    }

    public String getHeightRange() {
        return HeightRange;
    }

    public void setHeightRange(String heightRange) {
        HeightRange = heightRange;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    /**
     * Declared after the first accessors, but Gson and xUtils map it the same way as the other
     * fields. A JSON key that is absent leaves it at the Java default of false.
     */
    @Column(column = "IsNew")
    @SerializedName("IsNew")
    private boolean IsNew;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The name follows the JavaBeans rule for a field whose second letter is uppercase. The
     * property is sId, so the accessor is get plus sId unchanged.
     */
    public int getsId() {
        return sId;
    }

    /**
     * Overwrites the server identifier only in memory. A stored row changes only when the bean is
     * saved through xUtils again.
     */
    public void setsId(int sId) {
        this.sId = sId;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(int isDelete) {
        IsDelete = isDelete;
    }

    public int getCfStartMembers() {
        return CfStartMembers;
    }

    public void setCfStartMembers(int cfStartMembers) {
        CfStartMembers = cfStartMembers;
    }

    public int getCfStandardMembers() {
        return CfStandardMembers;
    }

    public void setCfStandardMembers(int cfStandardMembers) {
        CfStandardMembers = cfStandardMembers;
    }

    public int getCfDays() {
        return CfDays;
    }

    public void setCfDays(int cfDays) {
        CfDays = cfDays;
    }

    public int getCfNumber() {
        return CfNumber;
    }

    public void setCfNumber(int cfNumber) {
        CfNumber = cfNumber;
    }

    public int getMinAge() {
        return MinAge;
    }

    public void setMinAge(int minAge) {
        MinAge = minAge;
    }

    public int getMaxAge() {
        return MaxAge;
    }

    public void setMaxAge(int maxAge) {
        MaxAge = maxAge;
    }

    public int getCtType() {
        return CtType;
    }

    public void setCtType(int ctType) {
        CtType = ctType;
    }

    public int getViewTimes() {
        return ViewTimes;
    }

    public void setViewTimes(int viewTimes) {
        ViewTimes = viewTimes;
    }

    public int getPraiseTimes() {
        return PraiseTimes;
    }

    public void setPraiseTimes(int praiseTimes) {
        PraiseTimes = praiseTimes;
    }

    public int getDesignerId() {
        return DesignerId;
    }

    public void setDesignerId(int designerId) {
        DesignerId = designerId;
    }

    public int getGroupFee() {
        return GroupFee;
    }

    public void setGroupFee(int groupFee) {
        GroupFee = groupFee;
    }

    public int getMaxVoucher() {
        return MaxVoucher;
    }

    public void setMaxVoucher(int maxVoucher) {
        MaxVoucher = maxVoucher;
    }

    public int getMinHeight() {
        return MinHeight;
    }

    public void setMinHeight(int minHeight) {
        MinHeight = minHeight;
    }

    public int getMaxHeight() {
        return MaxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        MaxHeight = maxHeight;
    }

    public String getOnShelfTime() {
        return OnShelfTime;
    }

    public void setOnShelfTime(String onShelfTime) {
        OnShelfTime = onShelfTime;
    }

    public String getOffShelfTime() {
        return OffShelfTime;
    }

    public void setOffShelfTime(String offShelfTime) {
        OffShelfTime = offShelfTime;
    }

    public String getPublishTime() {
        return PublishTime;
    }

    public void setPublishTime(String publishTime) {
        PublishTime = publishTime;
    }

    public String getStatusDate() {
        return StatusDate;
    }

    public void setStatusDate(String statusDate) {
        StatusDate = statusDate;
    }

    public String getCreatorDate() {
        return CreatorDate;
    }

    public void setCreatorDate(String creatorDate) {
        CreatorDate = creatorDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getGroupNo() {
        return GroupNo;
    }

    public void setGroupNo(String groupNo) {
        GroupNo = groupNo;
    }

    public String getCreatorUsername() {
        return CreatorUsername;
    }

    public void setCreatorUsername(String creatorUsername) {
        CreatorUsername = creatorUsername;
    }

    public String getUpdateUsername() {
        return UpdateUsername;
    }

    public void setUpdateUsername(String updateUsername) {
        UpdateUsername = updateUsername;
    }

    public String getInspiration() {
        return Inspiration;
    }

    public void setInspiration(String inspiration) {
        Inspiration = inspiration;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getMainImg() {
        return MainImg;
    }

    public void setMainImg(String mainImg) {
        MainImg = mainImg;
    }

    public int getPkValue() {
        return PkValue;
    }

    public void setPkValue(int pkValue) {
        PkValue = pkValue;
    }

    /**
     * The boolean accessor is built as "is" plus the field name IsNew, which gives the doubled
     * prefix. Callers must use this exact name.
     */
    public boolean isIsNew() {
        return IsNew;
    }

    public void setIsNew(boolean isNew) {
        IsNew = isNew;
    }

    public String getUrl() {
        return Url;
    }

    /**
     * Stores the value without any check. A null or malformed address is kept as given and passed
     * on to whatever code reads getUrl.
     */
    public void setUrl(String url) {
        Url = url;
    }

}
