/*
 * Wraps account records of the doubleagent account service in a read-only view of name, type and
 * system flag; DAAccountManager.getAccountsDetail converts whole arrays of them through convert.
 */
package com.zenralix.md.service;

public class AccountWrapper
{
    private com.zenralix.doubleagent.service.account.AccountWrapper wrapped;

    public AccountWrapper(com.zenralix.doubleagent.service.account.AccountWrapper wrapperd)
    {
        this.wrapped = wrapperd;
    }

    public String getName()
    {
        return wrapped.name;
    }

    public String getType()
    {
        return wrapped.type;
    }

    public boolean isSystem()
    {
        return wrapped.system;
    }

    /**
     * A null array gives null, not an empty array; otherwise index i wraps wrapperds[i], so order
     * and length match the input.
     */
    public static AccountWrapper[] convert(com.zenralix.doubleagent.service.account.AccountWrapper[] wrapperds)
    {
        AccountWrapper accountWrappers[] = null;
        if (wrapperds != null)
        {
            accountWrappers = new AccountWrapper[wrapperds.length];
            for (int i=0;i<wrapperds.length;i++)
                accountWrappers[i] = new AccountWrapper(wrapperds[i]);
        }
        return accountWrappers;
    }
}
