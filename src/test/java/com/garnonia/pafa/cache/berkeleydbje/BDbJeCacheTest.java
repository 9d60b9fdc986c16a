/*
 * Builds a Berkeley DB JE cache manager by hand in a temporary folder, with one cache, "gender",
 * fed by CodesLoader. It checks lookups, a refresh that picks up the loader's changed map, the
 * settings in the environment, and the files left after destroy.
 */
package com.garnonia.pafa.cache.berkeleydbje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sleepycat.je.Environment;
import com.sleepycat.je.EnvironmentConfig;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BDbJeCacheTest {

  /** The application's loader: hands the cache whatever its map holds now. */
  static class CodesLoader implements CacheDataLoader {
    /**
     * The loader hands over this same live map on each load, so an entry changed before a refresh
     * shows up after it.
     */
    final Map codes = new HashMap();

    /**
     * Any exception from putData is rethrown as IllegalStateException, because loadData declares
     * none.
     */
    public void loadData(PutDataExcuter excuter) {
      try {
        excuter.putData(codes);
      } catch (Exception ex) {
        throw new IllegalStateException(ex);
      }
    }

    public Class getDataType() {
      return String.class;
    }
  }

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void cacheLoadsAnswersRefreshesAndShutsDown() throws Exception {
    File dir = new File(tmp.getRoot(), "codes");
    CodesLoader loader = new CodesLoader();
    loader.codes.put("m", "male");
    BDbJeCacheManagerFactoryBean factory = new BDbJeCacheManagerFactoryBean();
    factory.setCacheDir(dir.getPath());
    factory.setCachePercent(7);
    factory.setCacheNameAndLoaderMap(Collections.singletonMap("gender", loader));
    // No Spring container runs here, so afterPropertiesSet is called by hand before getObject.
    factory.afterPropertiesSet();
    CacheManager manager = (CacheManager) factory.getObject();

    Cache cache = manager.getCache("gender");
    assertEquals("male", cache.get("m"));
    // A key the loader never supplied reads as null.
    assertNull(cache.get("f"));
    loader.codes.put("m", "M");
    manager.refreshCache("gender");
    assertEquals("M", cache.get("m"));

    // cachePercent and the timeout in milliseconds reach the environment
    Environment env = new Environment(dir, null);
    EnvironmentConfig config = env.getConfig();
    env.close();
    assertEquals(7, config.getCachePercent());
    // The test never sets 2000, so this lock timeout is the factory's own value.
    assertEquals(2000, config.getLockTimeout(TimeUnit.MILLISECONDS));

    factory.destroy();
    // After destroy, a log file is found in a "codes_tmp" folder beside the cache directory.
    assertTrue(new File(tmp.getRoot(), "codes_tmp/00000000.jdb").isFile());
  }
}
