/*
 * Plain mutable settings for one placement; loaders log and report events by its name, and callers
 * choose which load to run by its type.
 */
package com.umeng.sdk.impl;

/**
 * One ad placement: its name, AdType and subType, the ad network's app id and key, and the
 * placement (pid) and unit (puid) ids.
 */
public class AdConfig {
    public String name;
    public int type;
    public String subType;
    public String adAppId;
    public String adKey;
    public String pid;
    public String puid;
}
