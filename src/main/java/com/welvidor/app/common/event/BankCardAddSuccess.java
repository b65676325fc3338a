/*
 * Empty class with no fields or methods; an instance carries nothing but its type.
 */
package com.welvidor.app.common.event;

public class BankCardAddSuccess {
}
