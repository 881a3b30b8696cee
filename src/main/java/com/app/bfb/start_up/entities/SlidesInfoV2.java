/*
 * No fields or methods are declared here; it is empty.
 */
package com.app.bfb.start_up.entities;

public class SlidesInfoV2 {
}
