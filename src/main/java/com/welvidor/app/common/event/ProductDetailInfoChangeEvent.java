package com.welvidor.app.common.event;

/**
 * A selection in the product dialog changed: type 0 spec text, 1 sku (value = price, id = sku id),
 * 2 extension (value = text, id = extension id).
 */
public class ProductDetailInfoChangeEvent {
    private String value;
    private int type;
    private String id;

    public ProductDetailInfoChangeEvent(String value, int type) {
        this.value = value;
        this.type = type;
    }

    public ProductDetailInfoChangeEvent(String value, int type, String id) {
        this.value = value;
        this.type = type;
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
