// Stand-in for Google Play Billing's QueryProductDetailsParams (Play Billing can't run here).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class QueryProductDetailsParams {
    final List<Product> products;

    QueryProductDetailsParams(List<Product> products) {
        this.products = products;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<Product> products;

        public Builder setProductList(List<Product> productList) {
            if (productList == null || productList.isEmpty()) {
                throw new IllegalArgumentException("Product list cannot be empty.");
            }
            HashSet<String> types = new HashSet<>();
            for (Product product : productList) {
                if (!"play_pass_subs".equals(product.productType)) {
                    types.add(product.productType);
                }
            }
            if (types.size() > 1) {
                throw new IllegalArgumentException("All products should be of the same product type.");
            }
            this.products = new ArrayList<>(productList);
            return this;
        }

        public QueryProductDetailsParams build() {
            if (products == null) {
                throw new IllegalArgumentException("Product list must be set to a non empty list.");
            }
            return new QueryProductDetailsParams(products);
        }
    }

    public static final class Product {
        final String productId;
        final String productType;

        Product(Builder builder) {
            this.productId = builder.productId;
            this.productType = builder.productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String productId;
            private String productType;

            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                this.productType = productType;
                return this;
            }

            public Product build() {
                // In this stub a "first_party" product always throws, since this builder keeps no
                // serialized doc id; Play Billing's builder throws only when that id is missing.
                if ("first_party".equals(productType)) {
                    throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
                }
                if (productId == null || productType == null) {
                    throw new IllegalArgumentException("Product id and type must be provided.");
                }
                return new Product(this);
            }
        }
    }
}
