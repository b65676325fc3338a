/*
 * Computes the promotional price and discount labels shown for a product. The public getPrice
 * reads a category id, three ratios and three conditions from either a ProductDiscountRes or a
 * ProductItemRes and fills a PriceBean that starts from the original price. Categories 1 to 3
 * multiply the price by the first ratio, with 2 and 3 also setting display conditions. Category 4
 * picks a ratio from quantity steps. The flash-sale helpers use the sale's time window to choose
 * between the regular discount and the sale data, and the red-package helpers turn prices into a
 * reward amount or range.
 */
package com.welvidor.app.common.manager;

import android.text.TextUtils;

import com.welvidor.app.base.util.DateUtil;
import com.welvidor.app.base.util.ObjectUtil;
import com.welvidor.app.base.util.PriceUtil;
import com.welvidor.app.common.data.bean.PriceBean;
import com.welvidor.app.common.data.res.product.ProductDiscountRes;
import com.welvidor.app.common.data.res.product.ProductItemRes;
import com.welvidor.app.common.data.res.product.ProductSkuRes;

import java.util.List;

public class PriceManager {

    /**
     * Starts from the original price; a null or unsupported data object returns it untouched. The
     * two supported types differ only in the getter names for the category, the three ratios and
     * the three conditions.
     */
    public static PriceBean getPrice(Object data, String originPrice, String number) {
        PriceBean bean = new PriceBean(originPrice);
        if (ObjectUtil.isNull(data)) {
            return bean;
        }

        if (data instanceof ProductDiscountRes) {
            ProductDiscountRes discount = (ProductDiscountRes) data;
            return getPrice(bean, number, discount.getPromotionCategoryId(), discount.getDiscountOne(), discount.getDiscountTwo(), discount.getDiscountThree(), discount.getConditionOne(), discount.getConditionTwo(), discount.getConditionThree());
        } else if (data instanceof ProductItemRes) {
            ProductItemRes discount = (ProductItemRes) data;
            return getPrice(bean, number, discount.getPromotionsId(), discount.getRatioOne(), discount.getRatioTwo(), discount.getRatioThree(), discount.getConditionOne(), discount.getConditionTwo(), discount.getConditionThree());
        } else {
            return bean;
        }
    }

    private static PriceBean getPrice(PriceBean bean, String number, String categoryId, String one, String two, String three, String conditionOne, String conditionTwo, String conditionThree) {
        // A missing category, a missing first ratio or a first ratio of zero means no promotion.
        // This parse runs before the try, so a non-numeric first ratio throws
        // NumberFormatException to the caller.
        if (TextUtils.isEmpty(categoryId) || TextUtils.isEmpty(one) || Double.parseDouble(one) == 0) {
            return bean;
        }
        // Every case except 4 reports the first ratio as the discount. That includes a category
        // that matches no case, which keeps the original price.
        String discount = one;
        try {
            String price = bean.getPrice();
            // Categories that do not set a show type keep the bean's current one.
            Integer showType = bean.getDiscountShowType();
            switch (categoryId) {
                case "1":
                    // 普通优惠
                    price = PriceUtil.mulPrice(price, one);
                    break;
                case "2":
                    // 拼团优惠
                    price = PriceUtil.mulPrice(price, one);
                    bean.setCondition1("1人可拼团");
                    showType = 1;
                    break;
                case "3":
                    // 秒杀优惠
                    price = PriceUtil.mulPrice(price, one);

                    // The three conditions go both into the time region shown for the sale and, as
                    // given, into the bean's condition fields.
                    bean.setDiscountTime(DateUtil.getCurrentTimeRegion(conditionOne, conditionTwo, conditionThree));
                    bean.setCondition1(conditionOne);
                    bean.setCondition2(conditionTwo);
                    bean.setCondition3(conditionThree);
                    showType = 2;
                    break;
                case "4":
                    // 按购买件数阶梯折扣，未指定件数时取最低折扣
                    // A step without its count is not set (its discount is 0 or empty), so it
                    // keeps the discount of the step below.
                    Double ratio1 = Double.parseDouble(one);
                    Double ratio2 = TextUtils.isEmpty(conditionTwo) ? ratio1 : Double.parseDouble(two);
                    Double ratio3 = TextUtils.isEmpty(conditionThree) ? ratio2 : Double.parseDouble(three);
                    // With no quantity, the lowest of the set ratios is used; for example, 0.9,
                    // 0.8, 0.7 gives 0.7.
                    if (TextUtils.isEmpty(number)) {
                        if (ratio2 < ratio1) {
                            ratio1 = ratio2;
                        }
                        if (ratio3 < ratio1) {
                            ratio1 = ratio3;
                        }
                    } else {
                        // Example with steps 2, 5 and 10 at 0.9, 0.8 and 0.7: "5" matches step two
                        // and gives 0.8; "7" is above 5 but not above 10 and gives 0.8; "12" gives
                        // 0.7; "1" and "3" keep 0.9. A quantity that is not an integer makes
                        // parseInt throw, and the catch leaves the price unchanged.
                        if (number.equals(conditionOne)) {
                        } else if (number.equals(conditionTwo)) {
                            ratio1 = ratio2;
                        } else if (number.equals(conditionThree)) {
                            ratio1 = ratio3;
                        } else {
                            if (!TextUtils.isEmpty(conditionThree) && Integer.parseInt(number) > Integer.parseInt(conditionThree)) {
                                ratio1 = ratio3;
                            } else if (!TextUtils.isEmpty(conditionTwo) && Integer.parseInt(number) > Integer.parseInt(conditionTwo)) {
                                ratio1 = ratio2;
                            }
                        }
                    }
                    discount = String.valueOf(ratio1);
                    price = PriceUtil.mulPrice(price, discount);
                    // Each step that has a count gets a label of the count, then 件, then the
                    // formatted ratio, then 折.
                    if (!TextUtils.isEmpty(conditionOne)) {
                        bean.setCondition1(conditionOne + "件" + formatDiscount(one) + "折");
                    }

                    if (!TextUtils.isEmpty(conditionTwo)) {
                        bean.setCondition2(conditionTwo + "件" + formatDiscount(two) + "折");
                    }

                    if (!TextUtils.isEmpty(conditionThree)) {
                        bean.setCondition3(conditionThree + "件" + formatDiscount(three) + "折");
                    }

                    showType = 1;
                    break;
            }
            // Reached only when nothing above threw; otherwise the bean keeps its original price
            // and any conditions already set.
            bean.setPrice(price);
            bean.setDiscount(formatDiscount(discount));
            bean.setDiscountShowType(showType);
        } catch (Exception e) {
        }
        return bean;
    }

    public static boolean isShowSecKillHint(ProductDiscountRes item) {
        if (ObjectUtil.isNull(item)) {
            return false;
        }
        return isShowSecKillHint(item.getPromotionCategoryId(), item.getDiscountOne(), item.getConditionOne(), item.getConditionTwo(), item.getConditionThree());
    }

    /**
     * True only for category 3 when DateUtil reports the current time outside the sale's region,
     * meaning a sale that is not running now. A null category or any exception gives false.
     */
    public static boolean isShowSecKillHint(String categoryId, String discount, String conditionOne, String conditionTwo, String conditionThree) {
        try {
            if (categoryId.equals("3")) {
                if (!DateUtil.isCurrentTimeInRegion(conditionOne, conditionTwo, conditionThree)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Both numeric branches return PriceUtil.format3 of the value; a non-numeric value, or a
     * failure in format3, comes back as given.
     */
    private static String formatDiscount(String discount) {
        try {
            if (Double.parseDouble(discount) < 1) {
                return PriceUtil.format3(discount);
            } else {
                discount = PriceUtil.format3(discount);
            }
        } catch (Exception e) {
        }
        return discount;
    }

    public static String getRedPackageMoney(String price, String redPackageRatio) {
        return PriceUtil.mulPrice(price, redPackageRatio, 100);
    }

    /**
     * True only for a value that parses to a positive number; null, empty or non-numeric text
     * gives false.
     */
    public static boolean isRedPackageMoney(String redPackage) {
        try {
            Double d = Double.valueOf(Double.parseDouble(redPackage));
            if (d > 0) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * When the regular discount is a sale outside its time window, the sale data is used instead.
     * If the sale data is also outside its window, the original price is shown. A null discount
     * falls through to getPrice, which returns the original price.
     */
    public static String getSkuShowPrice(ProductDiscountRes discount, ProductDiscountRes secKill, String price, String number) {
        if (isShowSecKillHint(discount)) {
            if (isShowSecKillHint(secKill)) {
                return price;
            }
            return getPrice(secKill, price, number).getPrice();
        }
        return getPrice(discount, price, number).getPrice();
    }

    /**
     * Makes the same choice as getSkuShowPrice but returns the data object; the placeholder's
     * category "-1" matches no promotion case in getPrice.
     */
    public static ProductDiscountRes getCurrentDiscount(ProductDiscountRes discount, ProductDiscountRes secKill) {
        if (isShowSecKillHint(discount)) {
            if (isShowSecKillHint(secKill)) {
                ProductDiscountRes r = new ProductDiscountRes();
                r.setPromotionCategoryId("-1");
                return r;
            }
            return secKill;
        }
        return discount;
    }

    public static String getShareRedPackageSection(List<ProductSkuRes> skus, ProductDiscountRes discount, String redPackageRatio) {
        try {
            // -1 marks min and max as unset, so the first sku sets both.
            double max = -1, min = -1;
            for (ProductSkuRes sku : skus) {
                // An empty quantity makes a tiered discount use its lowest ratio for each sku.
                String price = getPrice(discount, sku.getPrice(), "").getPrice();
                price = PriceManager.getRedPackageMoney(price, redPackageRatio);
                double d = Double.parseDouble(price);
                if (d > max || max < 0) {
                    max = d;
                }
                if (d < min || min < 0) {
                    min = d;
                }
            }
            // An empty sku list leaves both values at -1 and, like any zero or negative amount,
            // yields an empty string.
            if (max <= 0 || min <= 0) {
                return "";
            }
            // Gives one value when all skus produce the same amount, otherwise "min-max" with both
            // formatted by format2; any exception also yields an empty string.
            if (max == min) {
                return PriceUtil.format2(max + "");
            } else {
                return PriceUtil.format2(min + "") + "-" + PriceUtil.format2(max + "");
            }
        } catch (Exception e) {
            return "";
        }
    }
}
