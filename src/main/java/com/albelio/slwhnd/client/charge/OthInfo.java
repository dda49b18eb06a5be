package com.albelio.slwhnd.client.charge;

/** The "other" charge tab (tabInd 2); nothing reads its fields. */
public final class OthInfo {
}
