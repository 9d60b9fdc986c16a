/*
 * Annotation handler adapter that plugs the pafa web validator into Spring's data binding. handle
 * first lets WebValidatorUtils prepare itself from the handler and request, then delegates to
 * Spring. Binders that Spring creates while resolving handler arguments come from createBinder,
 * which adds the configured ConversionService and a validator built by the same WebValidatorUtils
 * instance. Setting enablePafaValidator to false skips both validator steps and leaves plain
 * binding.
 */
package com.garnonia.pafa.web;

import com.garnonia.pafa.validator.web.WebValidatorUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.convert.ConversionService;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.annotation.AnnotationMethodHandlerAdapter;

/**
 * 扩展: 将 validator用业务层的验证处理
 */
public class PafaAnnotationMethodHandlerAdapter extends AnnotationMethodHandlerAdapter {

	/**
	 * 数据转换器
	 */
	private ConversionService conversionService;

	/**
	 * pafa验证处理器
	 */
	private WebValidatorUtils pafaWebValidatorUtils = new WebValidatorUtils();

	/**
	 * 是否启用pafa验证体系,默认为是
	 */
	private boolean enablePafaValidator = true;

	public PafaAnnotationMethodHandlerAdapter() {
		super();
	}

	@Override
	public ModelAndView handle(HttpServletRequest request, HttpServletResponse response,
			Object handler) throws Exception {

		// This runs before super.handle because binders, and with them the validators from
		// createBinder, are created during that call.
		if (enablePafaValidator) {
			pafaWebValidatorUtils.initByHandler(handler, request);
		}

		return super.handle(request, response, handler);
	}

	/**
	 * 在数据绑定流程中,增加pafa验证流程
	 */
	@Override
	protected ServletRequestDataBinder createBinder(HttpServletRequest request, Object target,
			String objectName) throws Exception {

		// The binder is built directly rather than through super.createBinder, so this method
		// alone decides its conversion service and validator.
		ServletRequestDataBinder binder = new ServletRequestDataBinder(target, objectName);

		if (conversionService != null) {
			binder.setConversionService(conversionService);
		}

		// A new binder has no validator yet. The check keeps one that is already set, and a null
		// target gets none.
		if (enablePafaValidator && target != null && binder.getValidator() == null) {
			binder.setValidator(pafaWebValidatorUtils.createValidator(request));
		}

		return binder;
	}

	public ConversionService getConversionService() {
		return conversionService;
	}

	public void setConversionService(ConversionService conversionService) {
		this.conversionService = conversionService;
	}

	public boolean isEnablePafaValidator() {
		return enablePafaValidator;
	}

	public void setEnablePafaValidator(boolean enablePafaValidator) {
		this.enablePafaValidator = enablePafaValidator;
	}

	public WebValidatorUtils getPafaWebValidatorUtils() {
		return pafaWebValidatorUtils;
	}

	public void setPafaWebValidatorUtils(WebValidatorUtils pafaWebValidatorUtils) {
		this.pafaWebValidatorUtils = pafaWebValidatorUtils;
	}

}
