/*
 * Declares AdBean, an empty class with no members.
 */
package com.talrevo.luck

class AdBean
