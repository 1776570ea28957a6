// Stand-in for the Google Play in-app billing helper's product-details callback (no member is called).
package kr.nortetec.renamovies.billing;

public interface ProductDetailsListener
{
}
