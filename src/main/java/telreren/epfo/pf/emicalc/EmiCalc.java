/*
 * Computes a fixed monthly instalment for a loan from a principal, an annual rate and a tenure.
 * The constructors turn the annual percentage into a monthly fraction and the tenure into months.
 * getEmi applies the annuity formula and stores its result, and getTotalpayableAmount reads that
 * stored value, so getEmi must run first.
 */
package telreren.epfo.pf.emicalc;

import java.io.Serializable;

public class EmiCalc implements Serializable {
    private double amount,emi;
    private float rateOfInterest;
    private int time;
    private TenyurType tenyurType=TenyurType.YEAR;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public float getRateOfInterest() {
        return rateOfInterest;
    }

    public void setRateOfInterest(float rateOfInterest) {
        this.rateOfInterest = rateOfInterest;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public TenyurType getTenyurType() {
        return tenyurType;
    }

    public void setTenyurType(TenyurType tenyurType) {
        this.tenyurType = tenyurType;
    }

    public void setEmi(double emi) {
        this.emi = emi;
    }

    public EmiCalc(double amount, float rateOfInterest, int time) {
        this.amount = amount;
        // The annual percentage becomes a monthly fraction, so 12 becomes 12 / 12 / 100 = 0.01.
        // setRateOfInterest, by contrast, stores its argument unchanged.
        this.rateOfInterest = rateOfInterest / 12 / 100;
        this.time = 12 * time;
    }

    public EmiCalc(double amount, float rateOfInterest, int time, TenyurType tenyurType) {
        this.amount = amount;
        this.rateOfInterest = rateOfInterest / 12 / 100;
        this.tenyurType = tenyurType;
        if (tenyurType == TenyurType.YEAR){
            this.time = 12 * time;
        }else {
            this.time = time;
        }
    }

    public  double getEmi() {
        // 1 + r is summed in double; in float it loses the rate's digits and the EMI is off by cents.
        double pow = Math.pow(1.0 + rateOfInterest, time);
        // EMI = P·r·(1+r)^n / ((1+r)^n − 1). For example, P 100000, r 0.01 and n 12 give pow ≈
        // 1.126825 and an EMI ≈ 8884.88. A zero rate or zero months makes pow 1 and the result
        // 0/0, which is NaN.
        return emi = (amount * rateOfInterest * pow / (pow - 1));

    }
    /**
     * Returns all instalments minus the principal, which is the interest: 8884.88 × 12 − 100000 ≈
     * 6618.56. Before getEmi or setEmi is called, emi is 0 and this returns −amount.
     */
    public double getTotalpayableAmount(){
        return (emi * time) - amount;
    }
}
