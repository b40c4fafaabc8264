/*
 * Mutable holder for report criteria: wallet, kind code, custom-period flag and start and end
 * dates. Both dates default to the moment the filter is built.
 */
package unnamed;

import java.util.Calendar;

public final class ReportFilter {
    private Wallet wallet = null;
    private int kind = 0;
    private boolean customPeriod = false;

    private Calendar startDate = Calendar.getInstance();
    private Calendar endDate = Calendar.getInstance();

    public final void setWallet(Wallet wallet) {
        this.wallet = wallet;
    }

    public final Wallet getWallet() {
        return wallet;
    }

    public final void setKind(int kind) {
        this.kind = kind;
    }

    public final int getKind() {
        return kind;
    }

    public final void setCustomPeriod(boolean customPeriod) {
        this.customPeriod = customPeriod;
    }

    public final boolean isCustomPeriod() {
        return customPeriod;
    }
    
    /**
     * The passed Calendar itself is stored, so later changes made by the caller show through here.
     */
    public final void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }

    public final Calendar getStartDate() {
        return startDate;
    }

    public final void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }

    public final Calendar getEndDate() {
        return endDate;
    }
}
