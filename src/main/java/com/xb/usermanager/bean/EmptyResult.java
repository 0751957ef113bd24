/*
 * Declares a class with no fields or methods beyond those inherited from Object.
 */
package com.xb.usermanager.bean;

public class EmptyResult {
}
