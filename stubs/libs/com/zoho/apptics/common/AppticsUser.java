// Stand-in for the maker's analytics library (AppticsUser), written from the app's one call in
// LoginActivityViewModel: AppticsUser.setUserWithOrgId(userKey, orgId). Nothing is sent and the
// app never reads the user back, so nothing is kept.
package com.zoho.apptics.common;

public final class AppticsUser {
    private AppticsUser() {
    }

    public static void setUserWithOrgId(String userId, String orgId) {
    }
}
