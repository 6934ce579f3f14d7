/*
 * Holds counts and a score for a result: an overall total, error count, score and user_time, plus
 * a total and an error count for each of dan, dou, budin, pan, wen, gxtg and gxda, along with a
 * data string and two flags. Fields are public and every setter returns this, so values can be
 * assigned directly or chained. For example, new TopicResultEvent().setTotal(10).setError(3)
 * leaves score at 0. No field is derived from another, and each getter returns exactly what was
 * last stored.
 */
package com.valrelia.event;

public class TopicResultEvent {

    /**
     * The only boolean that defaults to true; section defaults to false.
     */
    public  boolean isShowScore = true;
    public int total = 0;
    /**
     * A double, unlike the int counters, so fractional scores are kept; all counters default to 0.
     */
    public double score = 0;
    public int user_time = 0;
    public int error = 0;
    public int totaldan= 0;
    public int danerror= 0;
    public int totaldou= 0;
    public int douerror= 0;
    public int totalbudin= 0;
    public int budinerror= 0;
    public int totalpan= 0;
    public int panerror= 0;
    public int totalwen= 0;
    public int wenerror= 0;
    public int totalgxtg= 0;
    public int gxtgerror= 0;
    public int totalgxda= 0;
    public int gxdaerror= 0;
    /**
     * Starts as an empty string, so getData is non-null until setData(null) is called.
     */
    public String data = "";
    public boolean section = false;

    /**
     * Setters return this for chaining and accept any value, including negatives, without checks.
     */
    public TopicResultEvent setShowScore(boolean showScore) {
        isShowScore = showScore;
        return this;
    }

    public TopicResultEvent setTotal(int total) {
        this.total = total;
        return this;
    }

    public TopicResultEvent setError(int error) {
        this.error = error;
        return this;
    }

    public TopicResultEvent setTotaldan(int totaldan) {
        this.totaldan = totaldan;
        return this;
    }

    public TopicResultEvent setDanerror(int danerror) {
        this.danerror = danerror;
        return this;
    }

    public TopicResultEvent setTotaldou(int totaldou) {
        this.totaldou = totaldou;
        return this;
    }

    public TopicResultEvent setDouerror(int douerror) {
        this.douerror = douerror;
        return this;
    }

    public TopicResultEvent setTotalbudin(int totalbudin) {
        this.totalbudin = totalbudin;
        return this;
    }

    public TopicResultEvent setBudinerror(int budinerror) {
        this.budinerror = budinerror;
        return this;
    }

    public TopicResultEvent setTotalpan(int totalpan) {
        this.totalpan = totalpan;
        return this;
    }

    public TopicResultEvent setPanerror(int panerror) {
        this.panerror = panerror;
        return this;
    }

    public TopicResultEvent setTotalwen(int totalwen) {
        this.totalwen = totalwen;
        return this;
    }

    public TopicResultEvent setWenerror(int wenerror) {
        this.wenerror = wenerror;
        return this;
    }

    public TopicResultEvent setScore(double score) {
        this.score = score;
        return this;
    }

    public TopicResultEvent setData(String data) {
        this.data = data;
        return this;
    }

    /**
     * No unit or range is enforced here.
     */
    public TopicResultEvent setUser_time(int user_time) {
        this.user_time = user_time;
        return this;
    }

    public TopicResultEvent setSection(boolean section) {
        this.section = section;
        return this;
    }

    public TopicResultEvent setTotalgxtg(int totalgxtg) {
        this.totalgxtg = totalgxtg;
        return this;
    }

    public TopicResultEvent setGxtgerror(int gxtgerror) {
        this.gxtgerror = gxtgerror;
        return this;
    }

    public TopicResultEvent setGxdaerror(int gxdaerror) {
        this.gxdaerror = gxdaerror;
        return this;
    }

    public TopicResultEvent setTotalgxda(int totalgxda) {
        this.totalgxda = totalgxda;
        return this;
    }

    /**
     * Getters return fields as stored; since the fields are public, a direct assignment elsewhere
     * also changes what they return.
     */
    public int getTotalgxda() {
        return totalgxda;
    }

    public int getGxdaerror() {
        return gxdaerror;
    }

    public int getTotalgxtg() {
        return totalgxtg;
    }

    public int getGxtgerror() {
        return gxtgerror;
    }

    public int getUser_time() {
        return user_time;
    }

    public boolean isShowScore() {
        return isShowScore;
    }

    public int getTotal() {
        return total;
    }

    public int getError() {
        return error;
    }

    public int getTotaldan() {
        return totaldan;
    }

    public int getDanerror() {
        return danerror;
    }

    public int getTotaldou() {
        return totaldou;
    }

    public int getDouerror() {
        return douerror;
    }

    public int getTotalbudin() {
        return totalbudin;
    }

    public int getBudinerror() {
        return budinerror;
    }

    public int getTotalpan() {
        return totalpan;
    }

    public int getPanerror() {
        return panerror;
    }

    public int getTotalwen() {
        return totalwen;
    }

    public int getWenerror() {
        return wenerror;
    }

    public boolean isSection() {
        return section;
    }

    public String getData() {
        return data;
    }

    /**
     * Returns the stored double without rounding.
     */
    public double getScore() {
        return score;
    }
}
