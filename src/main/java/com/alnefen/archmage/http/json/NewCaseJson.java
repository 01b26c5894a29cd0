package com.alnefen.archmage.http.json;

/**
 * The same newCase/findNewCase page read for the case lists: total counts every matching row.
 */
public class NewCaseJson extends FindNewCaseJson {
}
