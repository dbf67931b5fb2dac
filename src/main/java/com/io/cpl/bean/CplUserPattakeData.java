package com.io.cpl.bean;

public class CplUserPattakeData {
}
