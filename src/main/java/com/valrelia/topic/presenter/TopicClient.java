/*
 * Holds one lazily created, process-wide record of a question session. It keeps the current
 * question list, a backup copy and a wrong-answer list, plus product, subject, record and item
 * identifiers, a countdown string, a request URL with its parameters, a submit URL and a
 * TopicManager of options. Callers reach the single instance through getInstance and then read or
 * replace fields with the getters and setters. The instance is never rebuilt here, so values from
 * one session stay until they are overwritten, and clear drops only the question list.
 */
package com.valrelia.topic.presenter;

import com.valrelia.topic.model.ChapterHomeworkResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopicClient implements Serializable {
	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized under the
	 * old id fail to deserialize with InvalidClassException.
	 */
	public static final long serialVersionUID = 13579L;
	private  String mProductId = "" ;
	private  String mProductPrice = "" ;
	private  String mSubjectId = "" ;
	private  String mSubjectName = "" ;

	private String itemId = "";
	private int mType;
	private String mItem_Type;




	// 错题集
	private List<ChapterHomeworkResult> ErrorTopic = new ArrayList<ChapterHomeworkResult>();
	// 原始数据备份
	private List<ChapterHomeworkResult> mBackUpTopic = new ArrayList<ChapterHomeworkResult>();
	//倒计时
	private String mTimer = "0";
	private String mCnID = "";
	private String mRecordId = "";
	//控制
	private TopicManager mTopicManager = new TopicManager();
	private String mPtype;
	private String url;
	/**
	 * No default, so getPam returns null until setPam is called.
	 */
	private Map<String,Object> pam;
	//提交地址
	private String submit_url;

	public String getSubmit_url() {
		return submit_url;
	}
	public void setSubmit_url(String submit_url) {
		this.submit_url = submit_url;
	}

	public String getmSubjectName() {
		return mSubjectName;
	}

	public void setmSubjectName(String mSubjectName) {
		this.mSubjectName = mSubjectName;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public int getType() {
		return mType;
	}

	public void setType(int type) {
		this.mType = type;
	}
	public String getItem_Type() {
		return mItem_Type;
	}

	public List<ChapterHomeworkResult> getErrorTopic() {
		return ErrorTopic;
	}

	/**
	 * Stores the caller's list reference with no null check, unlike the backup and topic getters,
	 * so getErrorTopic can return null after this.
	 */
	public void setErrorTopic(List<ChapterHomeworkResult> errorTopic) {
		ErrorTopic = errorTopic;
	}

	public List<ChapterHomeworkResult> getBackUpTopic() {
		// setBackUpTopic may have stored null; the replacement empty list is kept in the field, so
		// later calls return that same list.
		if (mBackUpTopic == null) {
			mBackUpTopic = new ArrayList<ChapterHomeworkResult>();
		}
		return mBackUpTopic;
	}

	public void setBackUpTopic(List<ChapterHomeworkResult> backUpTopic) {
		this.mBackUpTopic = backUpTopic;
	}


	public void setItem_Type(String mItem_Type) {
		this.mItem_Type = mItem_Type;
	}


	public String getCnID() {
		return mCnID;
	}

	public void setCnID(String cnID) {
		this.mCnID = cnID;
	}
	
	
	public String getRecordId() {
		return mRecordId;
	}

	public void setRecordId(String recordId) {
		this.mRecordId = recordId;
	}

	public List<ChapterHomeworkResult> getTopic() {
		// Null after clear() or setTopic(null); a new empty list is stored and returned, so
		// callers such as the answer-sheet adapter never receive null here.
		if (mTopic == null) {
			mTopic = new ArrayList<ChapterHomeworkResult>();
		}
		return mTopic;
	}

	public void setTopic(List<ChapterHomeworkResult> topic) {
		this.mTopic = topic;
	}

	/**
	 * Declared below its accessors, but Java runs all field initializers before any method can be
	 * called, so placement does not matter.
	 */
	private List<ChapterHomeworkResult> mTopic = new ArrayList<ChapterHomeworkResult>();
	
	public TopicManager getTopicManager(){
		return mTopicManager;
	}

	public  String getmProductPrice() {
		return mProductPrice;
	}

	public  void setmProductPrice(String mProductPrice) {
		this.mProductPrice = mProductPrice;
	}

	public  String getmProductId() {
		return mProductId;
	}

	public  void setmProductId(String mProductId) {
		this.mProductId = mProductId;
	}
	
	public  String getmSubjectId() {
		return mSubjectId;
	}

	public  void setmSubjectId(String mSubjectId) {
		this.mSubjectId = mSubjectId;
	}

	public String getmTimer() {
		return mTimer;
	}

	public void setmTimer(String mTimer) {
		this.mTimer = mTimer;
	}

	public String getmPtype() {
		return mPtype;
	}

	public void setmPtype(String mPtype) {
		this.mPtype = mPtype;
	}

	public Map<String, Object> getPam() {
		return pam;
	}

	public void setPam(Map<String, Object> pam) {
		this.pam = pam;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * The first call creates the instance while holding the class lock, and the second null check
	 * stops a thread that waited on the lock from creating another. Later calls return it without
	 * locking.
	 */
	public static TopicClient getInstance(){
		if(holder ==null){
			synchronized (TopicClient.class) {
				if(holder ==null){
					holder = new TopicClient();
				}
			}
		}
		return holder;
	}
	/**
	 * Public and assignable, so setting it to null makes the next getInstance build a fresh client
	 * with every field at its default.
	 */
	public static TopicClient holder = null;
	
	/**
	 * Only the question list is dropped; the backup, wrong-answer list, identifiers and manager
	 * keep their values.
	 */
	public void clear() {
		mTopic = null;
	}
}
