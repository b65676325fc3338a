/*
 * Checks PriceManager.getPrice on stepped discounts, parsed by Gson from JSON shaped like the
 * server's, at a unit price of 100. Each step pairs a quantity condition with a discount in
 * tenths. Quantity 3 reaches step one (2), giving 9 × 100 / 10 = 90.00. Quantity 7 reaches step
 * two (5) for 80.00, and quantity 11 reaches step three (10) for 70.00. The second test leaves
 * steps two and three unset, with discount 0 and an empty condition, and expects step one's 90.00
 * both for quantity 3 and for no quantity at all.
 */
package com.welvidor.app.common.manager;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.welvidor.app.common.data.res.product.ProductDiscountRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PriceManagerTest {

    @Test
    public void aSteppedDiscountGivesTheHighestStepTheQuantityReaches() {
        ProductDiscountRes discount = new Gson().fromJson("{\"promotionCategoryId\":\"4\",\"discountOne\":\"9\",\"discountTwo\":\"8\","
                + "\"discountThree\":\"7\",\"conditionOne\":\"2\",\"conditionTwo\":\"5\",\"conditionThree\":\"10\"}", ProductDiscountRes.class);
        assertEquals("90.00", PriceManager.getPrice(discount, "100", "3").getPrice());
        assertEquals("80.00", PriceManager.getPrice(discount, "100", "7").getPrice());
        assertEquals("70.00", PriceManager.getPrice(discount, "100", "11").getPrice());
    }

    @Test
    public void aDiscountWithOnlyItsFirstStepSetGivesThatStep() {
        ProductDiscountRes discount = new Gson().fromJson("{\"promotionCategoryId\":\"4\",\"discountOne\":\"9\",\"discountTwo\":\"0\","
                + "\"discountThree\":\"0\",\"conditionOne\":\"2\",\"conditionTwo\":\"\",\"conditionThree\":\"\"}", ProductDiscountRes.class);
        assertEquals("90.00", PriceManager.getPrice(discount, "100", "3").getPrice());
        // with no quantity the lowest step is shown, and the unset steps don't count
        assertEquals("90.00", PriceManager.getPrice(discount, "100", null).getPrice());
    }
}
