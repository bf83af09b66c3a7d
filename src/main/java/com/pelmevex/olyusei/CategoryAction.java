/*
 * Maps the integer codes 1 to 5 to category actions. getAction returns null for any other code, so
 * callers must check for null.
 */
package com.pelmevex.olyusei;

public enum CategoryAction {
    URL(1),
    FILE(2),
    EVENT(3),
    SUBCATEGORY(4),
    SECONDARY_EVENT(5);

    private int value;

    CategoryAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static CategoryAction getAction(int index) {
        for (CategoryAction action: CategoryAction.values()) {
            if (action.getValue() == index) {
                return action;
            }
        }

        return null;
    }
}
