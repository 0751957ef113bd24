/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.xb.topnews.net.bean;

public class EmptyResult {
}
