package app.ads;

public final class Defaults {
    public final static int defaultValue;

    static {
        // Always 0. The Gson instance is created once, when Defaults is first initialized.
        defaultValue = 0;
        new com.google.gson.Gson();
    }
}
