/*
 * Wraps a Card with the showcase data kept alongside it: category, star average, rate point and
 * count, report and rate flags, a list of Boolean report entries and a creation time. Values pass
 * through getters and setters unchanged, and none is derived from another.
 */
package co.pellevo.pokemon.cardmaker.models;

import java.util.List;

public class UploadItem {
    private String category;
    private Card card;
    private boolean reported, rated;
    /**
     * Under the no-argument constructor the primitive fields start at 0 or false, while card,
     * reportCount, category and createdAt start as null.
     */
    private double starAverage, ratePoint;
    private int rateCount;
    /**
     * Stored and returned by reference, so edits made through the getter change this item.
     */
    private List<Boolean> reportCount;
    private Long createdAt;

    public UploadItem() {

    }

    /**
     * Sets everything except category, which stays null until setCategory is called.
     */
    public UploadItem(Long creationTime, Card card, double starAverage, double ratePoint, List<Boolean>reportCount, boolean reported, boolean rated, int rateCount) {
        this.createdAt = creationTime;
        this.card = card;
        this.starAverage = starAverage;
        this.ratePoint = ratePoint;
        this.reportCount = reportCount;
        this.reported = reported;
        this.rated = rated;
        this.rateCount = rateCount;
    }

    public String getCategory() {
        return category;
    }
    public void setCategory(String category) {
        this.category = category;
    }

    public double getRatePoint() {
        return ratePoint;
    }
    public void setRatePoint(double ratePoint) {
        this.ratePoint = ratePoint;
    }

    public int getRateCount() {
        return rateCount;
    }
    public void setRateCount(int rateCount) {
        this.rateCount = rateCount;
    }

    public boolean isReported() {
        return reported;
    }
    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public boolean isRated() {
        return rated;
    }
    public void setRated(boolean rated) {
        this.rated = rated;
    }

    public double getStarAverage() {
        return starAverage;
    }
    public void setStarAverage(double starAverage) {
        this.starAverage = starAverage;
    }

    public Card getCard() {
        return card;
    }
    public void setCard(Card card) {
        this.card = card;
    }

    public Long getCreatedAt() {
        return createdAt;
    }
    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public List<Boolean> getReportCount() {
        return reportCount;
    }
    public void setReportCount(List<Boolean> reportCount) {
        this.reportCount = reportCount;
    }
}
