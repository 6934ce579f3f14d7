/*
 * Holds the options for a question session: an int type, four boolean flags and an int score rule,
 * which default to 0 and false. Each setter returns this so calls can be chained, for example
 * setmType(1).setManner(true).setContinue(false), on the instance that TopicClient owns.
 */
package com.valrelia.topic.presenter;

import java.io.Serializable;

public class TopicManager implements Serializable{
  /**
   * Fixed serialization version id; changing it breaks deserializing instances written with the
   * old id.
   */
  public final static long serialVersionUID = 123456L;
    private int type;
    private boolean mManner;
    private boolean mContinue;
    private boolean isOldShowAnswer;
    private boolean isRord;
    private int mScoreRules;

    public int getmType() {
        return type;
    }

    public TopicManager setmType(int type) {
        this.type = type;
        return this;
    }

    public boolean ismManner() {
        return mManner;
    }

    public TopicManager setManner(boolean mManner) {
        this.mManner = mManner;
        return this;
    }

    public boolean ismContinue() {
        return mContinue;
    }

    public TopicManager setContinue(boolean aContinue) {
        mContinue = aContinue;
        return this;
    }

    public boolean isOldShowAnswer() {
        return isOldShowAnswer;
    }

    public TopicManager setOldShowAnswer(boolean oldShowAnswer) {
        isOldShowAnswer = oldShowAnswer;
        return this;
    }

    public boolean isRord() {
        return isRord;
    }

    public TopicManager setRord(boolean ord) {
        isRord = ord;
        return this;
    }

    public int getmScoreRules() {
        return mScoreRules;
    }

    public TopicManager setmScoreRules(int mScoreRules) {
        this.mScoreRules = mScoreRules;
        return this;
    }

}
