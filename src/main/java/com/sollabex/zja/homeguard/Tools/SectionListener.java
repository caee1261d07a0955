/*
 * Callback fired with the side-bar letter under the user's finger.
 */
package com.sollabex.zja.homeguard.Tools;

public interface SectionListener {
    void onLetterChanged(String str);
}
