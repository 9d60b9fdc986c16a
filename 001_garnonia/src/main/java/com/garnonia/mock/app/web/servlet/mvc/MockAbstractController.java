/*
 * Spring MVC controller stub that answers every request with the view "testview" and a model whose
 * only entry comes from the injected PaginatedDTO.
 */
package com.garnonia.mock.app.web.servlet.mvc;

import com.garnonia.pafa.app.dto.PaginatedDTO;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

public class MockAbstractController extends AbstractController {

    private PaginatedDTO paginatedDTO;

    public ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Map model = new HashMap();
        // The DTO is read at each request, so a setter call changes later responses; if it is
        // never set, "test" maps to null.
        model.put("test", paginatedDTO);
        return new ModelAndView("testview", model);
    }

    public PaginatedDTO getPaginatedDTO() {
        return paginatedDTO;
    }

    public void setPaginatedDTO(PaginatedDTO paginatedDTO) {
        this.paginatedDTO = paginatedDTO;
    }

}
