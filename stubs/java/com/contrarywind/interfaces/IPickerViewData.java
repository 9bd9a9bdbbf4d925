// Stand-in for Android-PickerView 4.x (not served by any registry): only the members this app calls.
package com.contrarywind.interfaces;

/** A row of an options picker; the picker shows this text. */
public interface IPickerViewData {

    String getPickerViewText();
}
