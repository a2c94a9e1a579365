/*
 * Gson target for the data section of the ad config: one TypeBean per page plus the AdKeys. Each
 * field name is its JSON key, so names must match the server's keys exactly. AdsManager stores the
 * start, home, release event, exit and setting pages as JSON under the ADConstants page keys; a
 * page absent from the JSON stays null.
 */
package com.bravabex.remindauto.ads;

public class AdPage {


    TypeBean list_page;
    TypeBean release_event_page;
    /**
     * The capital A is required, because Gson matches this field to a JSON key with the same
     * spelling.
     */
    AdKeys Advertisement;
    TypeBean setting_page;
    TypeBean music_detail;
    TypeBean listening_page;
    TypeBean exit_page;
    TypeBean category_page;
    TypeBean home_page;
    /**
     * Kept separate from home_page; AdsManager saves home_page, not this one.
     */
    TypeBean home_page_new;
    TypeBean start_page;

    public TypeBean getList_page() {
        return list_page;
    }

    public TypeBean getRelease_event_page() {
        return release_event_page;
    }

    public void setRelease_event_page(TypeBean release_event_page) {
        this.release_event_page = release_event_page;
    }

    public void setList_page(TypeBean list_page) {
        this.list_page = list_page;
    }

    public AdKeys getAdvertisement() {
        return Advertisement;
    }

    public void setAdvertisement(AdKeys advertisement) {
        Advertisement = advertisement;
    }

    public TypeBean getSetting_page() {
        return setting_page;
    }

    public void setSetting_page(TypeBean setting_page) {
        this.setting_page = setting_page;
    }

    public TypeBean getMusic_detail() {
        return music_detail;
    }

    public void setMusic_detail(TypeBean music_detail) {
        this.music_detail = music_detail;
    }

    public TypeBean getListening_page() {
        return listening_page;
    }

    public void setListening_page(TypeBean listening_page) {
        this.listening_page = listening_page;
    }

    public TypeBean getExit_page() {
        return exit_page;
    }

    public void setExit_page(TypeBean exit_page) {
        this.exit_page = exit_page;
    }

    public TypeBean getCategory_page() {
        return category_page;
    }

    public void setCategory_page(TypeBean category_page) {
        this.category_page = category_page;
    }

    public TypeBean getHome_page() {
        return home_page;
    }

    public void setHome_page(TypeBean home_page) {
        this.home_page = home_page;
    }

    public TypeBean getHome_page_new() {
        return home_page_new;
    }

    public void setHome_page_new(TypeBean home_page_new) {
        this.home_page_new = home_page_new;
    }

    public TypeBean getStart_page() {
        return start_page;
    }

    public void setStart_page(TypeBean start_page) {
        this.start_page = start_page;
    }
}
