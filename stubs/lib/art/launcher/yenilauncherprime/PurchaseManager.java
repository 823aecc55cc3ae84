package art.launcher.yenilauncherprime;

/**
 * Billing stand-in for the app-store billing service: no purchase can be made here, every
 * purchase answers unpaid and unlocks nothing. Only a test may mark it paid (setPaidForTest).
 */
public class PurchaseManager {
    private boolean paid;

    void setPaidForTest(boolean paid) {
        this.paid = paid;
    }

    public boolean purchaseFullVersion() {
        AppSettings.featuresUnlocked = paid;
        return paid;
    }

    public boolean purchaseHomePage() {
        AppSettings.desktopColorUnlocked = paid;
        return paid;
    }

    public boolean purchaseAppDrawer() {
        AppSettings.drawerColorUnlocked = paid;
        return paid;
    }

    public boolean purchaseFolder() {
        AppSettings.folderColorUnlocked = paid;
        return paid;
    }

    public boolean purchaseNotification() {
        AppSettings.notificationColorUnlocked = paid;
        return paid;
    }

    public boolean purchaseQuickView() {
        AppSettings.quickHomeUnlocked = paid;
        return paid;
    }
}
