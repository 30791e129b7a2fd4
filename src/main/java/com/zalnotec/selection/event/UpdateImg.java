package com.zalnotec.selection.event;

import com.zalnotec.selection.bean.ProductDetailInfo;

/**
 * Carries freshly loaded product details to the image pages.
 */
public class UpdateImg {
    private final ProductDetailInfo productDetailInfo;

    public UpdateImg(ProductDetailInfo productDetailInfo) {
        this.productDetailInfo = productDetailInfo;
    }

    public ProductDetailInfo getProductDetailInfo() {
        return productDetailInfo;
    }
}
