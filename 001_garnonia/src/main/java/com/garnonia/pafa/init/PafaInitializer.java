/*
 * Starts and stops the framework's configured modules. A PafaInitializerConfig lists the modules
 * in order. init() turns relative file locations into paths under the base directory and validates
 * each XML file. It then creates each handler class by reflection, records the instance and calls
 * init on it if it implements Initializable. destroy() walks the recorded instances in reverse and
 * calls destroy on those that implement Destroyable. The bInitialized flag ties the two together:
 * init can run once until destroy clears the flag, and destroy without a prior init only logs an
 * error.
 */
package com.garnonia.pafa.init;

import com.garnonia.pafa.util.PafaSystemOut;
import com.garnonia.pafa.xml.DataBinder;
import com.garnonia.pafa.xml.DataBindingException;
import com.garnonia.pafa.xml.InvalidXMLException;
import com.garnonia.pafa.xml.Validator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * PAFA初始化模块总类
 * 该类主要包含init()和destroy()两个方法,分别完成框架初始化及框架销毁的工作
 * <br>
 * <b>该类的初始化操作:</b><br>
 * <lu>
 * <li>所有来自外部配置文件的模块初始化.
 * <li>产生_initList.
 * </lu>
 * 
 * <b>该类的销毁操作:</b>
 * <lu>
 * <li>所有系统初始化模块的销毁(只有实现Destroyable接口的模块).
 * <li>系统停止标记.
 * </lu> 
 */
public class PafaInitializer {

    private PafaInitializerConfig pafainitconfig = null;
    /**
     * The JVM working directory; the constructors that take a config object or a config file
     * replace it, while the no-argument one keeps it.
     */
    private String sBaseDir = System.getProperty("user.dir"); //user directory is current
    /**
     * Every handler instance created, in creation order, whether or not it implements
     * Initializable; destroy() relies on this order to tear down in reverse.
     */
    private List _initList = new ArrayList();

    /**
     * BaseDir访问方法
     * @return
     */
    public String getBaseDir(){
        return sBaseDir;
    }

    /**
     * set baseDir
     * @param sBaseDir
     */
    public void setBaseDir(String sBaseDir){
        this.sBaseDir = sBaseDir;
    }

    /**
     * 对XML格式的PafaInitializerConfig参数对象进行初始化
     * 主要对所有PafaInitializerConfig对象中的所有的模块的配置文件相对路径进行变换.
     * 
     * 路径变换标准:
	 * <li><b>绝对路径</b><br>不调整.
	 * <li><b>相对路径</b><br>自动以BaseDir作为"根目录".
     */
    private void initLocation(){
        
    	if (this.pafainitconfig==null)
    		return;

    	for (int i=0; i<this.pafainitconfig.getInitializableConfigListCount(); i++)
    	{
	        InitializableConfig initConfig = this.pafainitconfig.getInitializableConfig(i);
	        if(initConfig == null)
				continue;
	        //若配置文件参照地址是文件,则需要进行绝对路径计算
	        if(initConfig.getProtocol().equals("file")){
	            String sLocation = initConfig.getLocation();
	            File file =new File(sLocation);
	            if(!file.isAbsolute()){
	                sLocation = this.getBaseDir() + File.separator + sLocation;
	                initConfig.setLocation(sLocation);
	            }
	        }
    	}
    }

    /**
     * 对每个需要初始化的模块进行初始化,对需要销毁的模块进行入栈处理
     * @param initconfig
     * @throws InitializingException
     */
    private void initInitializable(InitializableConfig initconfig) throws InitializingException{

        Object obj = null;

        try{
            // The handler class needs an accessible no-argument constructor; reflection failures
            // are rethrown below as InitializingException.
            obj = Class.forName(initconfig.getHandler()).newInstance();
            // The instance is added before its init runs, so a module whose init fails is still in
            // the list.
            _initList.add(obj);
            if(obj instanceof Initializable)
            {
                Initializable init = (Initializable)obj;
                init.init(initconfig);
            }
            else
                PafaSystemOut.warning("PafaInitializer", obj.getClass().getName()+" Not Initializable.");
        }catch(DuplicateInitializationEx ex)
        {
           	// A module that reports duplicate initialization only produces a warning, and loading
           	// continues.
           	PafaSystemOut.warning("PafaInitializer", obj.getClass().getName()+":"+ex.getMessage());
        }catch(ClassCastException ex){
            throw new InitializingException(ex);
        }catch(NullPointerException ex){
            // A NullPointerException, whether from a null handler name in Class.forName or from
            // inside a module's init, is wrapped like the other failures. Other runtime exceptions
            // from a module pass through unwrapped.
            throw new InitializingException(ex);
        }catch(ClassNotFoundException ex){
            throw new InitializingException(ex);
        }catch(InstantiationException ex){
            throw new InitializingException(ex);
        }catch(IllegalAccessException ex){
            throw new InitializingException(ex);
        }
    }

    /**
     * 根据指定的PafaInitializerConfig对象和user.dir所在目录来定义
     * @param pafainitconfig
     */
    public PafaInitializer(PafaInitializerConfig pafainitconfig){
        this(pafainitconfig,System.getProperty("user.dir"));
    }

    /**
     * 根据配置文件进行PafaInitializer对象创建
     * @param inConfigFile 系统配置文件.该配置文件将被用于初始化拟初始化模块.
     * @throws InitializingException
     */
    public PafaInitializer(String inConfigFile) throws InitializingException{
        // Validates the file and then unmarshals it, reporting each problem as
        // InitializingException. The base directory becomes the config file's folder.
        if(inConfigFile == null)
            throw new InitializingException("ConfigFile is Null.");
        File configFile = new File(inConfigFile);
        if(!configFile.exists())
            throw new InitializingException("Config File:\""+inConfigFile+"\" doesn't exist.Please Check.");
        try{
            Validator.validate(configFile);
        }catch(InvalidXMLException ex1){
            throw new InitializingException("Please CONFIRM the config file :"+inConfigFile+" is well-formed and valid.");
        }
        PafaInitializerConfig pic = null;
        try{
            pic = (PafaInitializerConfig)DataBinder.unmarshal(PafaInitializerConfig.class,new FileReader(configFile));
        } catch(FileNotFoundException ex2){
            throw new InitializingException("Config File:\""+inConfigFile+"\" doesn't exist.Please Check.");
        } catch(DataBindingException ex2){
            throw new InitializingException("DataBinding Error.",ex2);
        }
        this.pafainitconfig = pic;
        this.setBaseDir(configFile.getAbsoluteFile().getParentFile().getAbsolutePath());
    }

    /**
     * 根据指定的PafaInitializerConfig对象和指定location来定义
     * @param pafainitconfig
     * @param basedir
     */
    public PafaInitializer(PafaInitializerConfig pafainitconfig, String basedir){
        this.pafainitconfig = pafainitconfig;
        setBaseDir(basedir);
    }

    /**
     * Leaves the config null, so init() on such an instance throws InitializingException.
     */
    protected PafaInitializer(){}

    /**
     * Set only after every module has loaded, and cleared by destroy().
     */
    private boolean bInitialized = false;

    /**
     * initial the system
     */
    public void init() throws InitializingException, DuplicateInitializationEx{

        boolean bInitSucc = true;
        //判断系统是否已经进行初始化
        if(bInitialized)
            throw new DuplicateInitializationEx();

        if(this.pafainitconfig!=null)
        {
	        // Locations are resolved before validation, so relative file locations are read from
	        // the base directory rather than the working directory.
	        this.initLocation();
	        PafaSystemOut.enter("PafaInitializer", "init");
	        for (int i=0; i<this.pafainitconfig.getInitializableConfigListCount(); i++)
	        {
		        InitializableConfig initConfig = this.pafainitconfig.getInitializableConfig(i);
		
                try {
                    // Only entries with xml format and file protocol are validated before loading;
                    // all others go straight to the handler.
                    if (initConfig.getFormat().equals("xml") && initConfig.getProtocol().equals("file"))
                    {
                        try {
                            Validator.validate(new File(initConfig.getLocation()));
                        }
                        catch (InvalidXMLException ex) {
                            throw new InitializingException(ex);
                        }
                    }
		
			        this.initInitializable(initConfig);
                    PafaSystemOut.info("PafaInitializer", initConfig.getHandler()+" init succeed.");
                } catch (InitializingException ex) {
                	bInitSucc = false;
                    // The first failure ends the loop, with the handler name in the message; later
                    // modules are not loaded and bInitialized stays false.
                    throw new InitializingException(initConfig.getHandler()+" init failed.", ex);
                }
	        }
            this.bInitialized = true;
            if (!bInitSucc)
                throw new InitializingException("PAFA Init Failed");

            PafaSystemOut.exit("PafaInitializer", "init");
        }
        else
            throw new InitializingException("PafaInitializerConfig can't be null.");
    }

    /**
     * clear and destroy the system
     */
    public void destroy() throws InitializingException{
        if (this.bInitialized)
        {
        	PafaSystemOut.enter("PafaInitializer", "destroy");

	        Object obj = null;
	        int iSize = this._initList.size();
			for(int i=0;i<iSize;i++) 
			{
				// The index iSize-i-1 walks the list backwards; with 3 instances it visits 2, 1,
				// 0, so modules are destroyed in reverse order of creation.
				obj = this._initList.get(iSize-i-1);
				if(obj instanceof Destroyable) 
				{
					try
					{
						Destroyable destroyer = ( Destroyable )obj;
						destroyer.destroy();
						PafaSystemOut.info("PafaInitializer", obj.getClass().getName()+" destroy succeed");
					} 
					catch(Exception ex)
					{
						// The first failing destroy stops the loop, so modules created earlier are
						// not destroyed and bInitialized stays true.
						throw new InitializingException(obj.getClass().getName()+" destroy failed.",ex);
					}
				}
				else
				{
					PafaSystemOut.warning("PafaInitializer", obj.getClass().getName()+" Not Destroyable.");
				}
			}
	        // Clearing the flag lets init() run again.
	        this.bInitialized = false;

	        PafaSystemOut.exit("PafaInitializer", "destroy");
        }
        else
        {
            PafaSystemOut.error("PafaInitializer", "Not Initialized Yet.");
        }
    }
}
