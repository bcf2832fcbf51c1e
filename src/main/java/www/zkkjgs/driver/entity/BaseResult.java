package www.zkkjgs.driver.entity;

/**
 * Result object for the map page's console messages. LocationActivity only creates it and reads
 * no field of it.
 */
public class BaseResult {
}
