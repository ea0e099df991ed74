/*
 * Holds one private top-level value, computed once from rb4.a_4.a() when the file is initialized.
 */
package com.jallevo.pass

import unnamed.rb4

private val now = rb4.a_4.a()
