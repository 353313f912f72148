package com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.curation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One section (row) of a curation page: its title, how its items are shown on the page and on its
 * "more" page (view type, layout, text and cover style, which fields fill the text lines), the
 * filter that fetches its items, and the items once fetched.
 */
public class CurationPagesMetadata extends BaseModel {

    /**
     * Returned by the getId override below and replaceable through setId.
     */
    @SerializedName("id")
    @Expose
    private String mId;
    @SerializedName("name")
    @Expose
    private String mName;
    @SerializedName("curationPageId")
    @Expose
    private String mCurationPageId;
    @SerializedName("sourceContentId")
    @Expose
    private String mSourceContentId;
    @SerializedName("viewType")
    @Expose
    private String mViewType;
    @SerializedName("viewTypeOnMore")
    @Expose
    private String mViewTypeOnMore;
    @SerializedName("layout")
    @Expose
    private String mLayout;
    @SerializedName("layoutOnMore")
    @Expose
    private String mLayoutOnMore;
    /**
     * Starts as an empty filter so getDataFilter is not null when the key is absent; an explicit
     * null in the JSON still replaces it.
     */
    @SerializedName("dataFilter")
    @Expose
    private DataFilter mDataFilter = new DataFilter();
    /**
     * Sub-sections; a section that has them shows no items of its own.
     */
    @SerializedName("childs")
    @Expose
    private List<CurationPagesMetadata> mChilds;
    /**
     * Defaults to true, so a section without "withTitle" shows its title.
     */
    @SerializedName("withTitle")
    @Expose
    private boolean mWithTitle = true;
    /**
     * The title defaults to "left", while item text defaults to "center".
     */
    @SerializedName("titleTextAlign")
    @Expose
    private String mTitleTextAlign = "left";
    @SerializedName("hasMore")
    @Expose
    private boolean mHasMore;
    /**
     * Whether the items come as one list that pages on (rather than a fixed selection).
     */
    @SerializedName("directDataList")
    @Expose
    private boolean mDirectDataList;
    @SerializedName("actionButtonEnable")
    @Expose
    private boolean mActionButtonEnable;
    @SerializedName("actionButtonText")
    @Expose
    private String mActionButtonText;
    @SerializedName("actionButtonLink")
    @Expose
    private String mActionButtonLink;
    @SerializedName("imgOutline")
    @Expose
    private boolean mImgOutline;
    @SerializedName("imgOutlineOnMore")
    @Expose
    private boolean mImgOutlineOnMore;
    @SerializedName("imgRounded")
    @Expose
    private boolean mImgRounded;
    @SerializedName("imgRoundedOnMore")
    @Expose
    private boolean mImgRoundedOnMore;
    /**
     * "left", "center" or "right".
     */
    @SerializedName("textAlign")
    @Expose
    private String mTextAlign = "center";
    @SerializedName("textAlignOnMore")
    @Expose
    private String mTextAlignOnMore = "center";
    /**
     * "inside" or "outside" the cover.
     */
    @SerializedName("textPosition")
    @Expose
    private String mTextPosition = "outside";
    @SerializedName("textPositionOnMore")
    @Expose
    private String mTextPositionOnMore = "outside";
    /**
     * "top" or "bottom" of the cover, for text inside it.
     */
    @SerializedName("textVertAlign")
    @Expose
    private String mTextVertAlign = "bottom";
    @SerializedName("textVertAlignOnMore")
    @Expose
    private String mTextVertAlignOnMore = "bottom";
    /**
     * "extra-small", "small", "medium" or "large".
     */
    @SerializedName("size")
    @Expose
    private String mSize = "medium";
    @SerializedName("sizeOnMore")
    @Expose
    private String mSizeOnMore = "medium";
    /**
     * JSON field names of the items that fill the first three text lines (see
     * ModelWithAction.getDynamicField1), and how many rows the first two may take.
     */
    @SerializedName("dynamicField1")
    @Expose
    private String mDynamicField1;
    @SerializedName("dynamicField2")
    @Expose
    private String mDynamicField2;
    @SerializedName("dynamicField3")
    @Expose
    private String mDynamicField3;
    /**
     * Row counts default to 1 line each; the third field has no row count of its own.
     */
    @SerializedName("dynamicField1Row")
    @Expose
    private int mDynamicField1Row = 1;
    @SerializedName("dynamicField2Row")
    @Expose
    private int mDynamicField2Row = 1;
    /**
     * The items once fetched, kept so a rebound row does not fetch again.
     */
    private transient List<? extends BaseModel> mData = new ArrayList<>();

    /**
     * Gson builds through this no-arg constructor, so the field defaults above apply to keys the
     * JSON leaves out.
     */
    public CurationPagesMetadata() {
    }

    @Override
    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public String getCurationPageId() {
        return mCurationPageId;
    }

    public String getSourceContentId() {
        return mSourceContentId;
    }

    public String getViewType() {
        return mViewType;
    }

    public String getViewTypeOnMore() {
        return mViewTypeOnMore;
    }

    public void setViewTypeOnMore(String viewTypeOnMore) {
        mViewTypeOnMore = viewTypeOnMore;
    }

    public String getLayout() {
        return mLayout;
    }

    public String getLayoutOnMore() {
        return mLayoutOnMore;
    }

    public void setLayoutOnMore(String layoutOnMore) {
        mLayoutOnMore = layoutOnMore;
    }

    public DataFilter getDataFilter() {
        return mDataFilter;
    }

    /**
     * Null, not empty, when the JSON has no "childs", since this field has no default.
     */
    public List<CurationPagesMetadata> getChilds() {
        return mChilds;
    }

    public boolean isWithTitle() {
        return mWithTitle;
    }

    public String getTitleTextAlign() {
        return mTitleTextAlign;
    }

    public boolean isHasMore() {
        return mHasMore;
    }

    public boolean isDirectDataList() {
        return mDirectDataList;
    }

    public boolean isActionButtonEnable() {
        return mActionButtonEnable;
    }

    public String getActionButtonText() {
        return mActionButtonText;
    }

    public String getActionButtonLink() {
        return mActionButtonLink;
    }

    /**
     * Each styling getter takes onMore: true reads the "OnMore" variant for the more page, false
     * the one for the section on the page.
     */
    public boolean isImgOutline(boolean onMore) {
        return onMore ? mImgOutlineOnMore : mImgOutline;
    }

    public boolean isImgRounded(boolean onMore) {
        return onMore ? mImgRoundedOnMore : mImgRounded;
    }

    public String getTextAlign(boolean onMore) {
        return onMore ? mTextAlignOnMore : mTextAlign;
    }

    public String getTextPosition(boolean onMore) {
        return onMore ? mTextPositionOnMore : mTextPosition;
    }

    public String getTextVertAlign(boolean onMore) {
        return onMore ? mTextVertAlignOnMore : mTextVertAlign;
    }

    public String getSize(boolean onMore) {
        return onMore ? mSizeOnMore : mSize;
    }

    /**
     * Null when the section names no field for that line.
     */
    public String getmDynamicField1() {
        return mDynamicField1;
    }

    public String getmDynamicField2() {
        return mDynamicField2;
    }

    public String getmDynamicField3() {
        return mDynamicField3;
    }

    /**
     * 1 unless the JSON sets another count.
     */
    public int getmDynamicField1Row() {
        return mDynamicField1Row;
    }

    public int getmDynamicField2Row() {
        return mDynamicField2Row;
    }

    public List<? extends BaseModel> getData() {
        return mData;
    }

    /**
     * The list is kept as given. Being transient, it is not read from or written to JSON, so a
     * freshly parsed section starts with the empty list.
     */
    public void setData(List<? extends BaseModel> data) {
        mData = data;
    }
}
