package ph.talrolor.birthdayvideomaker.act;

public final class NoOpColorListener implements e3.c_2 {
    @Override
    public final void a() {
    }
}
