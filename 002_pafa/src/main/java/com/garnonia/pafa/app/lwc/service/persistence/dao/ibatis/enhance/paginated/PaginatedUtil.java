/*
 * Declares an empty class whose only member is a main method that does nothing.
 */
package com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.enhance.paginated;

public class PaginatedUtil
{
    public static void main(String[] args) {
    }
}
