package com.io.cpl.bean;

public class CplRewardTopInfo {
}
